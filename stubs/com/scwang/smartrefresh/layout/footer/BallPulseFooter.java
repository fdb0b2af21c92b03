// Stands in for SmartRefreshLayout 1.x's BallPulseFooter (not served): the busy indicator shown below the content while loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class BallPulseFooter extends ProgressBar {
    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BallPulseFooter setAnimatingColor(int color) {
        setIndeterminateTintList(ColorStateList.valueOf(color));
        return this;
    }
}
