/*
 * Sends a device shadow update with the given parameters for the detail screen's device, without
 * checking whether it was accepted. onFail only shows an error toast, and onSuccess does nothing.
 */
package com.soltavan.sdk.activity;

import android.widget.Toast;

import com.soltavan.sdk.async.AsyncRequest;
import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.utils.CloudRequests;

import java.util.HashMap;

class SRobotCommandTask extends AsyncRequest<String> {

	final SRobotDetailActivity activity;
	final HashMap params;
	SRobotCommandTask(SRobotDetailActivity activity,HashMap requestParams) {
		this.activity = activity; 
		params=requestParams;
	}

	@Override
	public ResponseBean<String> sendRequest() {
		ResponseBean<String>  resp = new ResponseBean<String>();
		// The return value of postShadowUpdate is not read, so the response keeps whatever status
		// a new ResponseBean starts with.
		CloudRequests.postShadowUpdate(activity.robotStatus.getThing_Name(), params,true,IotConnectionManager.getInstance(activity.activity).getDataClient());
		//不判断发送结果，直接返回
		return resp;
	}

	 

	
	@Override
	public void onSuccess(ResponseBean<String> result) {
}

	@Override
	public void onFail(ResponseBean<String> error) {
 		Toast.makeText(activity.activity, R.string.toast_hand_error, Toast.LENGTH_LONG).show(); 
	}
}
