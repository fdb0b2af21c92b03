/*
 * Turns a switch change into a voice_switch request. It clears the activity's shared
 * requestParams, puts "on" or "off", shows the volume bar only when switching on with the
 * PROSCENIC brand type, and posts the params.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.utils.RobotStatusUtils;
import com.soltavan.sdk.view.QwSwitchBtn;

class VoiceSwitchListener implements QwSwitchBtn.OnCheckedChangeListener {

    VoiceSwitchListener(SRobotDetailActivity activity) {
        this.activity = activity;
    }

    final SRobotDetailActivity activity;

    @Override
    public void onCheckedChanged(QwSwitchBtn switchBtn, boolean flag) {
        // Clearing first keeps entries left from earlier requests out of this one.
        activity.requestParams.clear();
        if (flag) {
            activity.requestParams.put("voice_switch", "on");
            if (RobotStatusUtils.getBrandType() == RobotStatusUtils.PROSCENIC_TYPE) {
                // 0 is View.VISIBLE and 8 is View.GONE.
                activity.volumeBar.setVisibility(0);
            } else {
                activity.volumeBar.setVisibility(8);
            }
        } else {
            activity.requestParams.put("voice_switch", "off");
            activity.volumeBar.setVisibility(8);
        }
        activity.postRequest(activity.requestParams);
    }
}
