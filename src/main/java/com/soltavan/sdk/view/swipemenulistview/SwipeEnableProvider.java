package com.soltavan.sdk.view.swipemenulistview;

/** An adapter that can keep some rows from being swiped open. */
public interface SwipeEnableProvider {
    boolean isSwipeEnabled(int position);
}
