/*
 * Builds the swipe menu for each appointment row with a single delete item. Because only this one
 * item is added, the menu click listener can treat any menu click as a delete.
 */
package com.soltavan.sdk.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.utils.AppUtils2;
import com.soltavan.sdk.view.swipemenulistview.SwipeMenu2;
import com.soltavan.sdk.view.swipemenulistview.SwipeMenuCreator3;
import com.soltavan.sdk.view.swipemenulistview.SwipeMenuItem2;

class DeviceBespokeMenuCreator implements SwipeMenuCreator3 {
    final DeviceBespokeActivity activity;

    DeviceBespokeMenuCreator(DeviceBespokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu2 menu) {
        SwipeMenuItem2 deleteItem = new SwipeMenuItem2(activity.activity);
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFE, 0x72, 0x52)));
        // 68 dp is converted to pixels for the current screen through AppUtils2.dpToPx, since
        // setWidth is given the converted value rather than the raw dp number.
        deleteItem.setWidth(AppUtils2.dpToPx(activity.activity, 68.0F));
        deleteItem.setTitle(R.string.del);
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }
}
