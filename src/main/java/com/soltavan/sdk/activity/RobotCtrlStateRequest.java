/*
 * Pushes a parameter map to the robot shadow with CloudRequests.updateShadowWithMap. On success it
 * copies the desired working status and fan speed code into the activity's robot status and then
 * refreshes the screen. Unlike the polling request, it applies the fan value even for control
 * commands and leaves the offline timer alone. The failure callback takes no action.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.async.AsyncRequest;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.utils.CloudRequests;
import com.soltavan.sdk.utils.RobotStatusUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class RobotCtrlStateRequest extends AsyncRequest<String> {
    final RobotCtrlActivity activity;
    final HashMap params;

    RobotCtrlStateRequest(RobotCtrlActivity activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> responseBean = new ResponseBean<>();
        String stateMsg = CloudRequests.updateShadowWithMap(activity.robotStatus.getThing_Name(), params);
        // Any letter case of "error" becomes status "-100", and every other reply becomes "1"; the
        // raw text is kept as the object.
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
            // Reads only state.desired of the returned document.
            JSONObject desired = root.optJSONObject("state").optJSONObject("desired");
            String workingCode = desired.optString("working_status");
            RobotStatusUtils.setWorkingStatusFromString(activity.robotStatus, workingCode);
            // toSpeedCode turns the fan_status string into the integer that setFan_status stores.
            int speedCode = RobotStatusUtils.toSpeedCode(desired.optString("fan_status"));
            activity.robotStatus.setFan_status(speedCode);
            activity.refreshUi();
        } catch (JSONException e) {
            // A reply that does not parse as JSON is logged and nothing is changed.
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {

    }
}
