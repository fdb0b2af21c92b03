package com.soltavan.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {
    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Redraws the rows so the section header shown on top matches the scroll position. */
    public void refreshPinnedSection() {
        invalidateViews();
    }
}
