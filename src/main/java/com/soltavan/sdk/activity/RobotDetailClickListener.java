/*
 * Opens SRobotDetailActivity with the control screen's device info, user info and version response
 * as Parcelable extras.
 */
package com.soltavan.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** 机器设置按钮：跳转到 {@link SRobotDetailActivity}，把 deviceInfo/userInfo/versionResponse 透传。 */
final class RobotDetailClickListener implements View.OnClickListener {

    private final RobotCtrlActivity activity;

    RobotDetailClickListener(RobotCtrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.activity, SRobotDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_device_info", activity.deviceInfo);
        bundle.putParcelable("intent_user_info", activity.userInfo);
        // The three keys must match what SRobotDetailActivity reads; a null field is stored under
        // its key as null rather than left out.
        bundle.putParcelable("intent_version_bean", activity.versionResponse);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
