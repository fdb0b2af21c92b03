/*
 * Updates a device's existing scheduled power-on and power-off times. It mirrors the add request
 * but tags each entry with the group id and appointment id of the appointment the
 * DeviceBespokeAddActivity already holds. Results go back through handleSetResult, with 0 in the
 * second slot on failure and 1 on success.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.mode.BaseLambdaResultInfo;
import com.soltavan.sdk.mode.ModifierAutoBean;
import com.soltavan.sdk.mode.ModifierBespokeRequest;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.async.AsyncRequest;
import com.soltavan.sdk.utils.CloudRequests;
import com.soltavan.sdk.utils.GsonHolder;
import com.soltavan.sdk.utils.Logger2;

import java.util.ArrayList;

class BespokeModifyCallback extends AsyncRequest<BaseLambdaResultInfo> {
    final DeviceBespokeAddActivity activity;

    BespokeModifyCallback(DeviceBespokeAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> result) {

        activity.handleSetResult(new int[]{1, 0}, 1);
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> result) {

        activity.handleSetResult(new int[]{1, 1}, 1);
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        ModifierBespokeRequest bespokeActivateRequest = new ModifierBespokeRequest();
        bespokeActivateRequest.setThing_Name(activity.robotStatus.getThing_Name());
        bespokeActivateRequest.setIdentity_Id(activity.loginInfo.getIdentity_Id());
        ArrayList<ModifierAutoBean> autos = new ArrayList<>();
        if (activity.openTimeSet) {
            //开机
            ModifierAutoBean open = (ModifierAutoBean) activity.buildAutoBean(activity.openHour, activity.openMinute, activity.openTimeSet, false, true);
            open.setSerial_Number(1);
            // Copies the group id and appointment id of the stored power-on appointment onto this
            // entry. appointment.getOn() must be non-null whenever openTimeSet is true.
            open.setGroup_Id(activity.appointment.getOn().getGroup_id());
            open.setAuto_Id(activity.appointment.getOn().getAppointment_id());
            autos.add(open);
        }
        if (activity.closeTimeSet) {
            //关机
            ModifierAutoBean close = (ModifierAutoBean) activity.buildAutoBean(activity.closeHour, activity.closeMinute, false, activity.closeTimeSet, true);
            close.setSerial_Number(2);
            // Works the same as the power-on entry but uses the stored power-off appointment,
            // which must exist whenever closeTimeSet is true.
            close.setGroup_Id(activity.appointment.getOff().getGroup_id());
            close.setAuto_Id(activity.appointment.getOff().getAppointment_id());
            autos.add(close);
        }
        bespokeActivateRequest.setAuto(autos);
        // Logs only the entry list, not the identity or the device name.
        Logger2.logDebug("修改预约的请求：", GsonHolder.getGson().toJson(autos));
        return CloudRequests.modifyBespoke(bespokeActivateRequest, IotConnectionManager.getInstance(activity.activity).getLambdaFactory());
    }
}
