// Stands in for SmartRefreshLayout 1.x's MaterialHeader (not served): the spinner shown above the content while refreshing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MaterialHeader extends ProgressBar {
    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The spinner takes the first colour. */
    public MaterialHeader setColorSchemeColors(int... colors) {
        setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        return this;
    }
}
