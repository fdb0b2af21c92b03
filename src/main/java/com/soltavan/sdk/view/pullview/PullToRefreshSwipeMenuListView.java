/*
 * Builds one SwipeMenuListView in the constructor and adds it so it fills this frame.
 * getRefreshableView returns that same instance, where callers set the adapter, menu creator and
 * listeners.
 */
package com.soltavan.sdk.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.soltavan.sdk.view.swipemenulistview.SwipeMenuListView;

/** Holds the swipe-menu list the screen fills; the list is reached through getRefreshableView. */
public class PullToRefreshSwipeMenuListView extends FrameLayout {
    private final SwipeMenuListView listView;

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new SwipeMenuListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SwipeMenuListView getRefreshableView() {
        return listView;
    }
}
