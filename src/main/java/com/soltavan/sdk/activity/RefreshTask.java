/*
 * Refreshes the activity's UI, then builds a login key from the phone region. It sends a user
 * notification with the robot's sub-type and thing name.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.utils.CloudRequests;
import com.soltavan.sdk.utils.PhoneRegionUtils;

class RefreshTask implements Runnable {

    final GyroH320Activity activity;

    RefreshTask(GyroH320Activity owner) {
        activity = owner;
    }

    @Override
    public void run() {
        activity.refreshUi(true);
        String loginKey = PhoneRegionUtils.buildLoginKey(activity.activity);
        CloudRequests.sendUserNotify(activity.activity, activity.robotStatus.getSub_type(),
                activity.robotStatus.getThing_Name(), loginKey);
    }
}
