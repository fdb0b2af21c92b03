/*
 * Handler that receives cleaned-area updates and writes them into the control screen's area label,
 * using the value converted by RobotStatusUtils.convertArea inside the gyro_area string.
 */
package com.soltavan.sdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.utils.RobotStatusUtils;

class RobotCtrlAreaHandler extends Handler {
    final RobotCtrlActivity activity;

    RobotCtrlAreaHandler(RobotCtrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        // pendingRefresh is cleared on every message, even when the label is not updated.
        activity.pendingRefresh = false;
        // On S3 maps the area label is left as it is.
        if (activity.isS3Map) {
            return;
        }
        double areaValue = data.getDouble("area");
        activity.areaText.setText(activity.getString(R.string.gyro_area, String.valueOf(RobotStatusUtils.convertArea(activity.activity, areaValue))));
    }
}
