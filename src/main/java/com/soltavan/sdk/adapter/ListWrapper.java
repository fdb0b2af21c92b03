/*
 * Adapts an ArrayList to WheelItemAdapter so a wheel view can count, fetch and look up items.
 */
package com.soltavan.sdk.adapter;

import com.soltavan.sdk.view.WheelItemAdapter;

import java.util.ArrayList;

/**
 * 列表数据包裹类
 */
public class ListWrapper<T> implements WheelItemAdapter {
    private ArrayList<T> items;
    public static final int DEFAULT_COLUMNS = 4;
    private int columns;

    public ListWrapper(ArrayList<T> items) {
        this(items, DEFAULT_COLUMNS);
    }

    public ListWrapper(ArrayList<T> items, int columns) {
        this.items = items;
        this.columns = columns;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return an empty string instead of throwing; for example, -1 and
        // items.size() both give "".
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        } else {
            return "";
        }
    }

    @Override
    public int indexOf(Object item) {
        // Uses equals and gives -1 when the item is not in the list.
        return items.indexOf(item);
    }
}
