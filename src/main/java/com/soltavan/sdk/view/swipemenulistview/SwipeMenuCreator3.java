package com.soltavan.sdk.view.swipemenulistview;

/** The menu creator a SwipeMenuListView takes. */
public interface SwipeMenuCreator3 extends SwipeMenuCreator2 {
}
