/*
 * Runs the non-AP configuration step through DeviceRequest, sending the config URL, region,
 * identity, model base name, user and register URL. On failure it adds one to retryCount and
 * queues the request again through DeployHandlerCallback. On success it resets the count, moves to
 * stage 3 at 45 percent, marks the register step and stores Thing_Name in eventPayload.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.async.AsyncRequest;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.utils.DeviceRequest;
import com.soltavan.sdk.utils.Logger2;
import com.soltavan.sdk.utils.RobotStatusUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SmarkConfigRequest extends AsyncRequest<String> {

    final DeployHandlerCallback owner;

    SmarkConfigRequest(DeployHandlerCallback owner) {
        this.owner = owner;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        String region_Info = owner.activity.loginInfo.getRegion_Info();
        String identity_Id = owner.activity.loginInfo.getIdentity_Id();
        DeviceRequest request = new DeviceRequest();
        return request.sendDeviceData(
                owner.activity.configUrl, region_Info,
                identity_Id, RobotStatusUtils.findModelBaseName(owner.activity.deployBean.robotJid),
                owner.activity.deployBean.userJid, owner.activity.loginInfo.getThing_Register_URL());
    }

    @Override
    public void onFail(ResponseBean<String> result) {
        owner.activity.retryCount++;
        Logger2.logDebug("SmarkConfig配置方式，出错", result.toString());
        // Retries stop at 50 failures. For example, a count of 49 becomes 50 on the next failure,
        // and nothing more is sent.
        if (owner.activity.retryCount < 50) {
            owner.requestSmarkConfig();
        }
    }

    @Override
    public void onSuccess(ResponseBean<String> result) {
        Logger2.logDebug("SmarkConfig配置方式，返回结果", result.toString());
        owner.activity.retryCount = 0;
        owner.activity.updateDeployState(3, 45);
        owner.activity.registerDeviceText.setSelected(true);
        owner.activity.registerDeviceText.setTextColor(owner.activity.getResources().getColor(R.color.text_titl_color));
        try {
            String data = result.getObject();
            JSONObject object = new JSONObject(data);
            // Unlike BindNetworkTask, this always overwrites eventPayload, with optString's empty
            // default when Thing_Name is absent.
            owner.activity.eventPayload = object.optString("Thing_Name");
            Logger2.logDebug("获取到Thing_Name", owner.activity.eventPayload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
