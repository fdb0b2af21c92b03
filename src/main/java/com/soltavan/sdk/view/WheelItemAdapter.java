package com.soltavan.sdk.view;

/** The items a WheelView shows. */
public interface WheelItemAdapter {
    int getItemsCount();

    Object getItem(int position);

    int indexOf(Object item);
}
