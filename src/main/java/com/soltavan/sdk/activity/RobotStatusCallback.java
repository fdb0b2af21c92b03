/*
 * Sends a working-status command for the robot's thing name and applies the reply. sendRequest
 * always returns status 1 wrapping the raw JSON string; onSuccess reads
 * state.desired.working_status and stores it in robotStatus unless it is a control command.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.async.AsyncRequest;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.utils.CloudRequests;
import com.soltavan.sdk.utils.RobotStatusUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 查询设备影子中期望的 working_status，并据此更新机器人状态与界面。 */
final class RobotStatusCallback extends AsyncRequest<String> {

    final RobotCtrlActivity activity;
    final String query;

    RobotStatusCallback(RobotCtrlActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> response = new ResponseBean<>();
        String jsonObject = CloudRequests.setWorkingStatus(activity.robotStatus.getThing_Name(), query);
        response.setStatus("1");
        response.setObject(jsonObject);
        return response;
    }

    @Override
    public void onFail(ResponseBean<String> response) {

    }

    @Override
    public void onSuccess(ResponseBean<String> response) {
        try {
            String object = response.getObject();
            JSONObject jsonObj = new JSONObject(object);
            // Example: {"state":{"desired":{"working_status":"x"}}} yields "x"; a missing
            // working_status yields an empty string.
            object = jsonObj.optJSONObject("state").optJSONObject("desired").optString("working_status");
            if (RobotStatusUtils.isCtrlCommand(object)) {
                // Returning here skips refreshUi, so control commands do not redraw the screen.
                return;
            }
            RobotStatusUtils.setWorkingStatusFromString(activity.robotStatus, object);
            if(activity.offlineHandler != null) {
                activity.showNetworkError = false;
                activity.awaitingCommand = true;
                // Removing the pending offlineTask first keeps a single timer, so the 5000 ms
                // countdown restarts from each reply.
                activity.offlineHandler.removeCallbacks(activity.offlineTask);
                activity.offlineHandler.postDelayed(activity.offlineTask, 5000L);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.refreshUi();
    }
}
