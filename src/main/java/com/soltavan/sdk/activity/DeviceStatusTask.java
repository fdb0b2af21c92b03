/*
 * Queries the cloud device manager for the account's devices and looks for the one whose
 * Thing_Name matches eventPayload. sendRequest maps the result to status "1" on success, to "-100"
 * with the fail reason otherwise, and to an error status when the call returns null. A match moves
 * the activity to stage 5, registers the device with its nickname and shows success. No match, an
 * empty list, or a failure passes the stage back to sendCountdownMessage.
 */
package com.soltavan.sdk.activity;

import android.text.TextUtils;

import com.soltavan.sdk.async.AsyncRequest;
import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.DeviceManagerRequestInfo;
import com.soltavan.sdk.mode.DeviceManagerResult;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.utils.CloudRequests;
import com.soltavan.sdk.utils.Logger2;

import java.util.List;

// 从服务器上请求check数据
// 获取 Thing_name和Thing_Nick_Name
class DeviceStatusTask extends AsyncRequest<DeviceManagerResult> {

    final SmarkAndApDeployActivity activity;
    /**
     * Passed back to sendCountdownMessage on every miss. The progress path creates this task with
     * 10, and message 103 creates it with its arg1.
     */
    final int stage;

    DeviceStatusTask(SmarkAndApDeployActivity owner, int what) {
        activity = owner;
        stage = what;
    }

    @Override
    public ResponseBean<DeviceManagerResult> sendRequest() {
        DeviceManagerRequestInfo info = new DeviceManagerRequestInfo();
        info.setDevice_Manager_Request("query");
        info.setIdentity_Id(activity.loginInfo.getIdentity_Id());
        info.setRegion_Info(activity.loginInfo.getRegion_Info());
        DeviceManagerResult result = CloudRequests.callDeviceManager(info,
                IotConnectionManager.getInstance(activity.activity).getLambdaFactory());
        ResponseBean<DeviceManagerResult> response = new ResponseBean<>();
        if (result == null) {
            response.setStatusError();
            response.setInfo("get devices fail");
            return response;
        }
        // The result is compared case-insensitively, so any letter case of success counts.
        if (result.getRequest_Result().equalsIgnoreCase("success")) {
            response.setStatus("1");
            response.setObject(result);
        } else {
            response.setStatus("-100");
            response.setInfo(result.getFail_Reason());
        }
        return response;
    }

    @Override
    public void onFail(ResponseBean<DeviceManagerResult> result) {
        activity.sendCountdownMessage(stage);
    }

    @Override
    public void onSuccess(ResponseBean<DeviceManagerResult> result) {
        Logger2.logDebug("通过IotClient获取Thing成功", result.toString());
        // Pending 103 messages are removed first, so no further query is still queued while this
        // result is handled.
        activity.handler.removeMessages(103);
        DeviceManagerResult mResult = result.getObject();
        List<DeviceManagerResult.RequestCotentBean> list = mResult.getRequest_Cotent();
        if (list == null || list.size() <= 0) {
            activity.sendCountdownMessage(stage);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            DeviceManagerResult.RequestCotentBean content = list.get(i);
            String thingName = content.getThing_Name();
            // Names are matched case-insensitively, and entries with empty names are skipped. If
            // eventPayload is null, no entry matches.
            if (TextUtils.isEmpty(thingName) || !thingName.equalsIgnoreCase(activity.eventPayload)) {
                continue;
            }
            // deployState is set to 4 directly, just before updateDeployState moves the screen to
            // stage 5 at 100 percent.
            activity.deployState = 4;
            activity.initDeviceText.setSelected(true);
            activity.initDeviceText.setTextColor(activity.getResources().getColor(R.color.text_titl_color));
            activity.updateDeployState(5, 100);
            String thingNickName = content.getThing_Nick_Name();
            activity.registerDevice(thingName, thingNickName);
            activity.showConnectSuccess();
            return;
        }
        // Reached when the list has entries but none matches.
        activity.sendCountdownMessage(stage);
    }
}
