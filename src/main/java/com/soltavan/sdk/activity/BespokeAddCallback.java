/*
 * Sends a request that creates a device's scheduled power-on and power-off times, built from the
 * state of a DeviceBespokeAddActivity, and reports the outcome back to it. sendRequest builds the
 * payload from the activity's login identity, robot name and time fields. onSuccess and onFail
 * then close the loading dialog and call handleSetResult.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.mode.AddBespokeRequest;
import com.soltavan.sdk.mode.AutoBean;
import com.soltavan.sdk.mode.BaseLambdaResultInfo;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.async.AsyncRequest;
import com.soltavan.sdk.utils.CloudRequests;
import com.soltavan.sdk.utils.GsonHolder;
import com.soltavan.sdk.utils.Logger2;
import com.soltavan.sdk.view.LoadingDialogHelper;

import java.util.ArrayList;

class BespokeAddCallback extends AsyncRequest<BaseLambdaResultInfo> {
    final DeviceBespokeAddActivity activity;

    BespokeAddCallback(DeviceBespokeAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> result) {
        LoadingDialogHelper.dismiss();
        // A second element of 0 marks failure. onSuccess passes 1 in that slot, with the same
        // first element and second argument.
        activity.handleSetResult(new int[]{1, 0}, 1);
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> result) {
        LoadingDialogHelper.dismiss();
        activity.handleSetResult(new int[]{1, 1}, 1);
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        AddBespokeRequest bespokeActivateRequest = new AddBespokeRequest();
        bespokeActivateRequest.setIdentity_Id(activity.loginInfo.getIdentity_Id());
        bespokeActivateRequest.setThing_Name(activity.robotStatus.getThing_Name());
        // Each entry is added only when its flag is set, so with neither time set the request
        // carries an empty list.
        ArrayList<AutoBean> autos = new ArrayList<>();
        if (activity.openTimeSet) {
            //开机
            AutoBean open = activity.buildAutoBean(activity.openHour, activity.openMinute, activity.openTimeSet, false, false);
            // The power-on entry gets serial number 1 and the power-off entry gets 2, the same
            // numbering the modify request uses.
            open.setSerial_Number(1);
            autos.add(open);
        }
        if (activity.closeTimeSet) {
            //关机
            AutoBean close = activity.buildAutoBean(activity.closeHour, activity.closeMinute, false, activity.closeTimeSet, false);
            close.setSerial_Number(2);
            autos.add(close);
        }

        bespokeActivateRequest.setAuto(autos);
        Logger2.logDebug("添加预约的请求参数：", GsonHolder.getGson().toJson(bespokeActivateRequest));
        return CloudRequests.addBespoke(bespokeActivateRequest, IotConnectionManager.getInstance(activity.activity).getLambdaFactory());
    }
}
