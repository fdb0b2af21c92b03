/*
 * Renames a device through the cloud device-manager call and, on success, copies the new nick name
 * into local storage. sendRequest builds the rename body from the SRobotNoteActivity's identity,
 * region and device id. onSuccess queues the local database update, posts event 2101 with the
 * device id and the new name, and closes the screen. onFail only shows a toast.
 */
package com.soltavan.sdk.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.DeviceManagerRenameRequest;
import com.soltavan.sdk.mode.DeviceManagerResult;
import com.soltavan.sdk.mode.EventBean;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.async.AsyncRequest;
import com.soltavan.sdk.utils.CloudRequests;
import com.soltavan.sdk.utils.Logger2;
import com.soltavan.sdk.utils.executor.SingleThreadRunner;
import com.soltavan.sdk.view.LoadingDialogHelper;

import org.greenrobot.eventbus.EventBus;

class RenameCallback extends AsyncRequest<String> {
    final String newNickName;
    final SRobotNoteActivity activity;

    RenameCallback(SRobotNoteActivity activity, String newNickName) {
        this.activity = activity;
        this.newNickName = newNickName;
    }

    @Override
    public void onFail(ResponseBean<String> result) {
        LoadingDialogHelper.dismiss();
        Toast.makeText(activity.activity, R.string.toast_set_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(ResponseBean<String> result) {
        LoadingDialogHelper.dismiss();
        Toast.makeText(activity.activity, R.string.toast_set_success, Toast.LENGTH_LONG).show();

        // The database write is queued on SingleThreadRunner and runs apart from the event post
        // and finish below. Listeners may see event 2101 before the stored name changes.
        SingleThreadRunner.getInstance().execute(new RenameRefreshTask(this));

        Bundle bundle = new Bundle();
        bundle.putString("intent_str", activity.deviceId);
        bundle.putString("intent_str2", newNickName);
        EventBus.getDefault().post(new EventBean(2101, bundle));
        activity.finish();
    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> bean = new ResponseBean<>();
        // Starts as the failure status -100. It becomes OK only when the manager result is
        // non-null and reports success in any letter case, such as SUCCESS.
        bean.setStatus("-100");
        try {
            DeviceManagerRenameRequest renameBody = new DeviceManagerRenameRequest();
            renameBody.setDevice_Manager_Request("rename");
            renameBody.setIdentity_Id(activity.identityId);
            renameBody.setRegion_Info(activity.identityRegion);
            renameBody.setThing_Name(activity.deviceId);
            renameBody.setThing_New_Nick_Name(newNickName);
            Logger2.logDebug("修改昵称：", renameBody.toString());
            DeviceManagerResult result = CloudRequests.callDeviceManager(renameBody, IotConnectionManager.getInstance(activity.activity).getLambdaFactory());

            if (result != null && result.getRequest_Result().equalsIgnoreCase("success")) {
                bean.setStatusOK();
            }
        } catch (Exception e) {
            // Any exception is logged and the bean goes back with status -100, so errors end here
            // as a failed status.
            Logger2.logDebug("修改昵称出错", e.getMessage());
        }
        return bean;
    }
}
