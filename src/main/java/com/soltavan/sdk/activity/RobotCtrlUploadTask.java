/*
 * Sends a user notification for the robot through CloudRequests.sendUserNotify. It passes the base
 * model name derived from the thing name, the thing name itself and a login key built by
 * PhoneRegionUtils.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.utils.CloudRequests;
import com.soltavan.sdk.utils.PhoneRegionUtils;
import com.soltavan.sdk.utils.RobotStatusUtils;

class RobotCtrlUploadTask implements Runnable {
    final RobotCtrlActivity activity;

    RobotCtrlUploadTask(RobotCtrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // RobotCtrlAreaHandler clears pendingRefresh on each message it handles.
        activity.pendingRefresh = true;
        String loginKey = PhoneRegionUtils.buildLoginKey(activity.activity);
        CloudRequests.sendUserNotify(activity.activity,
                RobotStatusUtils.findModelBaseName(activity.robotStatus.getThing_Name()),
                activity.robotStatus.getThing_Name(),
                loginKey);
    }
}
