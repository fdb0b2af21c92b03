/*
 * Deletes one appointment of the robot shown in DeviceBespokeActivity. It builds a
 * DeleteBespokeRequest from the robot's thing name, the login identity and the ids of the
 * appointment's on and off parts, and sends it through CloudRequests.deleteBespoke using the
 * lambda factory of the activity's IoT connection. On success the activity's list is refreshed and
 * a short toast confirms the deletion. On failure the loading dialog is dismissed and a failure
 * toast is shown.
 */
package com.soltavan.sdk.activity;

import android.widget.Toast;

import com.soltavan.sdk.async.AsyncRequest;
import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.AppointmentBean;
import com.soltavan.sdk.mode.BaseLambdaResultInfo;
import com.soltavan.sdk.mode.DeleteBespokeRequest;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.utils.CloudRequests;
import com.soltavan.sdk.utils.GsonHolder;
import com.soltavan.sdk.utils.Logger2;
import com.soltavan.sdk.utils.ToastUtil2;
import com.soltavan.sdk.view.LoadingDialogHelper;

import java.util.ArrayList;

//删除预约回调
class DeleteBespokeCallback extends AsyncRequest<BaseLambdaResultInfo>
{
    final DeviceBespokeActivity activity;

    final AppointmentBean appointment;

    DeleteBespokeCallback(DeviceBespokeActivity activity, AppointmentBean appointment) {
        this.activity = activity;
        this.appointment = appointment;
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        DeleteBespokeRequest request = new DeleteBespokeRequest();
        request.setThing_Name(activity.robotStatus.getThing_Name());
        request.setIdentity_Id(activity.loginInfo.getIdentity_Id());
        // Holds up to two ids, the on part's first and then the off part's; a missing part is
        // skipped, so an appointment with neither part sends an empty list.
        ArrayList<String> list = new ArrayList<>();
        AppointmentBean.AppointmentInfoBean on = appointment.getOn();
        AppointmentBean.AppointmentInfoBean off = appointment.getOff();
        if (on != null) 
		{
            list.add(on.getAppointment_id());
        }
        if (off != null) 
		{
            list.add(off.getAppointment_id());
        }
        request.setDelete_Auto_Id(list);
        // Logs the request as JSON before sending.
        Logger2.logDebug("删除该条预约：", GsonHolder.getGson().toJson(request));
        return CloudRequests.deleteBespoke(request, 
                IotConnectionManager.getInstance(activity.activity)
                        .getLambdaFactory());
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> baseLambdaResultInfoResponseBean) {
        // Refreshes the activity's list before confirming with the toast.
        activity.refreshList();
        Toast.makeText(activity, R.string.toast_delete_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> baseLambdaResultInfoResponseBean) {
        LoadingDialogHelper.dismiss();
        ToastUtil2.show(activity.activity,R.string.toast_delete_failed);
    }
}
