/*
 * Deletes the detail screen's device through the cloud device manager and reports the outcome.
 * sendRequest builds a "delete" request from the activity's login info and robot status and maps
 * the result to the ResponseBean status. onSuccess and onFail each dismiss the loading dialog and
 * show a toast; on success the task also posts events for the deleted device and closes the
 * screen.
 */
package com.soltavan.sdk.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.soltavan.sdk.EventBusBean;
import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.DeviceManagerDeleteRequest;
import com.soltavan.sdk.mode.DeviceManagerResult;
import com.soltavan.sdk.mode.EventBean;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.async.AsyncRequest;
import com.soltavan.sdk.utils.CloudRequests;
import com.soltavan.sdk.utils.Logger2;
import com.soltavan.sdk.utils.ToastUtil2;
import com.soltavan.sdk.view.LoadingDialogHelper;

import org.greenrobot.eventbus.EventBus;

class DeviceDeleteTask extends AsyncRequest<String> {

	final SRobotDetailActivity activity;
	DeviceDeleteTask(SRobotDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public ResponseBean<String> sendRequest() {
		ResponseBean<String> resp = new ResponseBean<String>();
		final DeviceManagerDeleteRequest requestParams = new DeviceManagerDeleteRequest();
		requestParams.setDevice_Manager_Request("delete");
		requestParams.setIdentity_Id(activity.loginInfo.getIdentity_Id());
		requestParams.setRegion_Info(activity.loginInfo.getRegion_Info());
		requestParams.setThing_Name(activity.robotStatus.getThing_Name());
		// The login region is used for both the requester's region and the device's region.
		requestParams.setThing_Region(activity.loginInfo.getRegion_Info());
		IotConnectionManager manager = IotConnectionManager.getInstance();
		if (null != manager) {
			DeviceManagerResult resultResp = CloudRequests.callDeviceManager(requestParams, manager.getLambdaFactory());
			if (null == resultResp) {
				resp.setStatusError();
			} else {
				// Any result other than a case-insensitive "success", or no result at all, is
				// marked as an error.
				if (resultResp.getRequest_Result().equalsIgnoreCase("success")) {
					resp.setStatusOK();
				} else {
					resp.setStatusError();
				}
			}
		} else {
			// Without a connection manager no request is made, and null is returned instead of a
			// response.
			return null;
		}
		return resp;
	}

	@Override
	public void onFail(ResponseBean<String> error) {
		Logger2.logDebug("删除设备失败", error.getObject());
		LoadingDialogHelper.dismiss();
		Toast.makeText(activity.activity, R.string.toast_delete_failed, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSuccess(ResponseBean<String> result) {
		Logger2.logDebug("删除设备成功", result.getObject());
		LoadingDialogHelper.dismiss();
		ToastUtil2.show(activity.activity, R.string.toast_delete_success);
		Bundle deleteBundle = new Bundle();
		// The same device id is posted twice: once as event 8102, and once inside a bundle under
		// "device_id" with event 10002.
		deleteBundle.putString("device_id", activity.deviceId);
		EventBus.getDefault().post(new EventBean(8102, activity.deviceId));
		EventBus.getDefault().post(new EventBusBean(10002, deleteBundle));
		activity.finish();
	}
}
