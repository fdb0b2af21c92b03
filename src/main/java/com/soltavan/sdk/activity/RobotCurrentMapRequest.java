/*
 * Asks the cloud for the robot's current map. sendRequest builds a RequestCurrentMap from the
 * logged-in identity and the activity's thing name, tagged with user app "SDK", and calls
 * getCurrentMap with the IoT manager's Lambda factory.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.async.AsyncRequest;
import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.mode.BaseLambdaResultInfo;
import com.soltavan.sdk.mode.RequestCurrentMap;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.utils.CloudRequests;

class RobotCurrentMapRequest extends AsyncRequest<BaseLambdaResultInfo> {
    final RobotCtrlActivity activity;

    RobotCurrentMapRequest(RobotCtrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        RequestCurrentMap requestInfo = new RequestCurrentMap();
        requestInfo.setIdentity_Id(activity.loginInfo.getIdentity_Id());
        requestInfo.setThing_Name(activity.thingName);
        requestInfo.setUser_APP("SDK");
        // The ResponseBean from getCurrentMap is returned as is. Both callbacks are empty, so this
        // class does not apply the map reply to the screen.
        return CloudRequests.getCurrentMap(requestInfo, IotConnectionManager.getInstance(activity.activity).getLambdaFactory());
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> responseBean) {

    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> responseBean) {

    }

}
