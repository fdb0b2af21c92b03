/*
 * Opens the appointment editor for a new appointment. The bundle carries only the robot status
 * under intent_bean, unlike the long-press path, which also passes the chosen appointment under
 * intent_bean2.
 */
package com.soltavan.sdk.activity;

import android.os.Bundle;
import android.view.View;

import com.soltavan.sdk.utils.ActivityNavigator;

class DeviceBespokeAddClickListener implements View.OnClickListener {
    final DeviceBespokeActivity activity;

    DeviceBespokeAddClickListener(DeviceBespokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", activity.robotStatus);
        ActivityNavigator.open(activity.activity, DeviceBespokeAddActivity.class, bundle);
    }
}
