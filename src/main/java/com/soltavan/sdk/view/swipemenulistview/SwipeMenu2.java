/*
 * Collects, in the order added, the items a menu creator adds for one row, along with the context
 * to build them. getMenuItems returns the live list itself.
 */
package com.soltavan.sdk.view.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The buttons behind one row. */
public class SwipeMenu2 {
    private final Context context;
    private final List<SwipeMenuItem2> items = new ArrayList<>();

    public SwipeMenu2(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem2 item) {
        items.add(item);
    }

    public List<SwipeMenuItem2> getMenuItems() {
        return items;
    }
}
