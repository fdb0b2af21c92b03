/*
 * Asynchronous request that pushes the given parameter map to the robot's wall shadow through
 * CloudRequests.updateWallShadow and wraps the reply in a ResponseBean. The success and failure
 * callbacks take no action.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.async.AsyncRequest;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.utils.CloudRequests;

import java.util.HashMap;

class RobotCtrlCommandRequest extends AsyncRequest<String> {
    final RobotCtrlActivity activity;
    final HashMap params;

    RobotCtrlCommandRequest(RobotCtrlActivity activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> responseBean = new ResponseBean<>();
        String stateMsg = CloudRequests.updateWallShadow(activity.robotStatus.getThing_Name(), params);
        // A reply of "error" in any letter case becomes status "-100", and every other reply
        // becomes "1"; the raw reply is kept as the object in both cases.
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

    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {

    }
}
