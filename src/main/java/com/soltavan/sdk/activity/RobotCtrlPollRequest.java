/*
 * Sends a parameter map to the robot's shadow through CloudRequests.updateShadow and, when the
 * reply parses, copies the desired working status back into the activity's robot status. For a
 * status that is not a manual control command, it also stores the fan level, re-arms the offline
 * timer and refreshes the screen. It shares robotStatus, offlineHandler, offlineTask and the
 * showNetworkError and awaitingCommand flags with RobotCtrlActivity, and its failure callback
 * takes no action.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.async.AsyncRequest;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.utils.CloudRequests;
import com.soltavan.sdk.utils.RobotStatusUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class RobotCtrlPollRequest extends AsyncRequest<String> {
    final RobotCtrlActivity activity;
    final HashMap params;

    RobotCtrlPollRequest(RobotCtrlActivity activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> responseBean = new ResponseBean<>();
        String stateMsg = CloudRequests.updateShadow(activity.robotStatus.getThing_Name(), params);
        // Any letter case of "error" maps to status "-100", and every other reply maps to "1"; the
        // raw reply is kept as the object.
        if ("error".equalsIgnoreCase(stateMsg)) {
            responseBean.setStatus("-100");
        } else {
            responseBean.setStatus("1");
        }
        responseBean.setObject(stateMsg);
        return responseBean;
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        try {
            JSONObject root = new JSONObject(responseBean.getObject());
            JSONObject state = root.optJSONObject("state");
            // Only the desired section of the returned state is read.
            JSONObject desired = state.optJSONObject("desired");

            String workingStatus = desired.optString("working_status");
            // The working status is stored before the control-command check, so even a manual
            // command updates robotStatus.
            RobotStatusUtils.setWorkingStatusFromString(activity.robotStatus, workingStatus);

            // The fan string is converted here, but it is only applied after the control-command
            // check.
            int resolvedFan = RobotStatusUtils.toSpeedCode(desired.optString("fan_status"));
            // a manual control command leaves the fan status untouched
            if (RobotStatusUtils.isCtrlCommand(workingStatus)) {
                return;
            }

            activity.robotStatus.setFan_status(resolvedFan);
            // Clears the network-error flag, marks a command as awaited and restarts the 5000 ms
            // offlineTask. removeCallbacks drops any earlier pending post, so only the timer from
            // the latest reply runs.
            if (activity.offlineHandler != null) {
                activity.showNetworkError = false;
                activity.awaitingCommand = true;
                activity.offlineHandler.removeCallbacks(activity.offlineTask);
                activity.offlineHandler.postDelayed(activity.offlineTask, 5000L);
            }
            activity.refreshUi();
        } catch (JSONException e) {
            // A reply that does not parse as JSON is logged and leaves the robot status and the
            // screen unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {

    }
}
