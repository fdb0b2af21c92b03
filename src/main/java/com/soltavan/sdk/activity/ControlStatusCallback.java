/*
 * Sends a shadow update for the activity's robot and applies the accepted values to the screen.
 * sendRequest posts the given params with the robot's thing name, and onSuccess reads the desired
 * section of that reply. It then copies the working status and fan speed into the activity's
 * robotStatus, re-arms the activity's timeout for five seconds and redraws the UI.
 */
package com.soltavan.sdk.activity;

import android.text.TextUtils;

import com.soltavan.sdk.async.AsyncRequest;
import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.utils.CloudRequests;
import com.soltavan.sdk.utils.Logger2;
import com.soltavan.sdk.utils.RobotStatusUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ControlStatusCallback extends AsyncRequest<String> {


    /**
     * Activity whose robotStatus, handler, pending flags and timeoutRunnable this callback reads
     * and changes.
     */
    final GyroH320Activity activity;
    /**
     * Passed unchanged to postShadowUpdate as the update content.
     */
    final HashMap params;

    ControlStatusCallback(GyroH320Activity deviceActivity, HashMap params) {
        this.activity = deviceActivity;
        this.params = params;
    }

    /**
     * 控制成功，更新机器人状态
     */
    @Override
    public void onSuccess(ResponseBean<String> bean) {
        Logger2.logDebug(ControlStatusCallback.class.getSimpleName(), "控制机器人：" + bean.getObject());
        try {
            // Only the state.desired object of the reply is examined.
            JSONObject jsonObject = new JSONObject(bean.getObject()).optJSONObject("state").optJSONObject("desired");
            String working_status = jsonObject.optString("working_status");
            // A control command is not a status to show, so robotStatus, the timeout and the UI
            // are all left untouched.
            if (RobotStatusUtils.isCtrlCommand(working_status)) {
                return;
            }
            RobotStatusUtils.setWorkingStatusFromString(activity.robotStatus, working_status);
            String fanStatusCode = jsonObject.optString("fan_status");
            // optString gives an empty string when fan_status is absent, and the current fan speed
            // is then kept.
            if (!TextUtils.isEmpty(fanStatusCode)) {
                int speed = RobotStatusUtils.toSpeedCode(fanStatusCode);
                Logger2.logDebug("风力状态", fanStatusCode + "----" + speed);
                activity.robotStatus.setFan_status(speed);
            }
            if (activity.handler != null) {
                activity.pendingUpdate = false;
                activity.pendingRefresh = true;
                // Removing the runnable before posting it keeps a single timeout queued when
                // replies arrive back to back.
                activity.handler.removeCallbacks(activity.timeoutRunnable);
                // 延时5秒
                activity.handler.postDelayed(activity.timeoutRunnable, 5000L);
            }
            activity.refreshUi(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求
     */
    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> responseBean = CloudRequests.postShadowUpdate(activity.robotStatus.getThing_Name(),
                params, false, IotConnectionManager.getInstance(activity.activity).getDataClient());
        return responseBean;
    }

    @Override
    public void onFail(ResponseBean<String> bean) {
    }
}
