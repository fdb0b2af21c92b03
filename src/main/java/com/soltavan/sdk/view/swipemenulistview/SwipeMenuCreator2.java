package com.soltavan.sdk.view.swipemenulistview;

/** Fills the swipe menu of a row. */
public interface SwipeMenuCreator2 {
    void create(SwipeMenu2 menu);
}
