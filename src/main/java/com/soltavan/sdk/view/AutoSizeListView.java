package com.soltavan.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list as tall as all its rows, for use inside a scrolling page. */
public class AutoSizeListView extends ListView {
    public AutoSizeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
