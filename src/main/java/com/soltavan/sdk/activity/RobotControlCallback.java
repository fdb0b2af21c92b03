/*
 * Sends one working-status command for the robot held by a GyroH320Activity and applies the reply
 * to that activity. sendRequest calls CloudRequests.setWorkingStatus with the robot's thing name
 * and the command, then wraps the returned text with status "1". onSuccess reads
 * state.desired.working_status from that text and copies it into the activity's robotStatus. It
 * then clears pendingUpdate, sets pendingRefresh, restarts the activity's timeoutRunnable with a
 * 5000 ms delay and refreshes the UI. onFail only logs.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.async.AsyncRequest;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.utils.CloudRequests;
import com.soltavan.sdk.utils.Logger2;
import com.soltavan.sdk.utils.RobotStatusUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RobotControlCallback extends AsyncRequest<String> {
    final GyroH320Activity activity;
    final String command;

    RobotControlCallback(GyroH320Activity activity, final String command) {
        this.activity = activity;
        this.command = command;
    }

    @Override
    public void onFail(final ResponseBean<String> result) {
        Logger2.logDebug(RobotControlCallback.class.getSimpleName(), "控制机器人失败：" + result.getObject());
    }

    @Override
    public void onSuccess(ResponseBean<String> result) {
        Logger2.logDebug(RobotControlCallback.class.getSimpleName(), "控制机器人：" + result.getObject());
        try {
            JSONObject jsonObject = new JSONObject(result.getObject());
            String statusString = jsonObject.optJSONObject("state").optJSONObject("desired").optString("working_status");
            // A control-command value returns here, so the pending flags, the timeout restart and
            // the UI refresh below are all skipped.
            if (RobotStatusUtils.isCtrlCommand(statusString)) {
                return;
            } else {
                RobotStatusUtils.setWorkingStatusFromString(activity.robotStatus, statusString);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (activity.handler != null) {
            activity.pendingUpdate = false;
            activity.pendingRefresh = true;
            activity.handler.removeCallbacks(activity.timeoutRunnable);
            activity.handler.postDelayed(activity.timeoutRunnable, 5000);
        }
        activity.refreshUi(false);
    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> responseBean = new ResponseBean<>();
        String data = CloudRequests.setWorkingStatus(activity.robotStatus.getThing_Name(), command);
        responseBean.setStatus("1");
        responseBean.setObject(data);
        return responseBean;
    }
}
