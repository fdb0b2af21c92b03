/*
 * Long-pressing an appointment row opens the same editor as the add button. It passes the robot
 * status under intent_bean and the selected appointment under intent_bean2, so the editor receives
 * an existing entry.
 */
package com.soltavan.sdk.activity;

import android.os.Bundle;

import com.soltavan.sdk.mode.AppointmentBean;
import com.soltavan.sdk.utils.ActivityNavigator;
import com.soltavan.sdk.view.swipemenulistview.SwipeMenuListView;

class DeviceBespokeItemClickListener implements SwipeMenuListView.OnItemLongClickListener {
    final DeviceBespokeActivity activity;

    DeviceBespokeItemClickListener(DeviceBespokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(int position) {
        Bundle bundle = new Bundle();
        // position indexes the activity's appointments list directly, so that list and the adapter
        // rows must stay in the same order.
        AppointmentBean appointment = activity.appointments.get(position);
        bundle.putParcelable("intent_bean", activity.robotStatus);
        bundle.putParcelable("intent_bean2", appointment);
        ActivityNavigator.open(activity.activity, DeviceBespokeAddActivity.class, bundle);
        // Returning true consumes the long press.
        return true;
    }
}
