/*
 * Handles a tap on a row's swipe menu by deleting the appointment at that row. The menu index is
 * ignored because the menu creator adds only one item.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.view.swipemenulistview.SwipeMenu2;
import com.soltavan.sdk.view.swipemenulistview.SwipeMenuListView;

class DeviceBespokeMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {
    final DeviceBespokeActivity activity;

    DeviceBespokeMenuItemListener(DeviceBespokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu2 menu, int index) {
        activity.deleteAppointment(activity.appointments.get(position));
        return true;
    }
}
