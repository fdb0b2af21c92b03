/*
 * Sends the Wi-Fi and account details to the robot over a given Network during AP-mode deployment.
 * sendRequest builds a nested ApWifiInfo request from the activity's deployBean and loginInfo,
 * turns it into JSON with Gson, and posts it to the robot's config endpoint over that Network. On
 * failure the activity rebinds the process to the network. On success the deployment moves to
 * stage 3 at 45 percent, and any Thing_Name in the reply is stored in eventPayload, which
 * DeviceStatusTask later matches against the cloud device list.
 */
package com.soltavan.sdk.activity;

import android.net.Network;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.soltavan.sdk.async.AsyncRequest;
import com.soltavan.sdk.mode.ApWifiInfo;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.utils.AppUtils2;
import com.soltavan.sdk.utils.CloudRequests;
import com.soltavan.sdk.utils.Logger2;
import com.soltavan.sdk.utils.NetworkUtils2;
import com.soltavan.sdk.utils.RobotStatusUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class BindNetworkTask extends AsyncRequest<Boolean> {

    final SmarkAndApDeployActivity activity;
    final Network network;

    BindNetworkTask(SmarkAndApDeployActivity owner, Network network) {
        activity = owner;
        this.network = network;
    }

    @Override
    public ResponseBean<Boolean> sendRequest() {
        // The task waits one second before it builds and posts the request.
        AppUtils2.sleep(1000L);
        ApWifiInfo mApWifiInfo = new ApWifiInfo();
        ApWifiInfo.RequestBean bean = new ApWifiInfo.RequestBean();
        ApWifiInfo.RequestBean.StationBean stationBean = new ApWifiInfo.RequestBean.StationBean();
        ApWifiInfo.RequestBean.StationBean.ConnectStationBean connectStationBean = new ApWifiInfo.RequestBean.StationBean.ConnectStationBean();
        connectStationBean.setAdmin(activity.deployBean.userJid);
        connectStationBean.setPassword(activity.deployBean.pas);
        connectStationBean.setSsid(activity.deployBean.ssid);
        connectStationBean.setToken(activity.deployBean.robotJid);
        connectStationBean.setIdentity_Id(activity.loginInfo.getIdentity_Id());
        connectStationBean.setRegion_Info(activity.loginInfo.getRegion_Info());
        String subType = RobotStatusUtils.findModelBaseName(activity.robotId);
        // The phone's timezone offset is added only for sub-types that isDisabled reports true.
        // addTimezoneOffset fills the map under the offset_hours and offset_minutes keys, which
        // are read back here.
        if (RobotStatusUtils.isDisabled(subType)) {
            Map<String, Object> offsetHours = new HashMap<>();
            CloudRequests.addTimezoneOffset(offsetHours, true);
            connectStationBean.setOffset_hours((Integer) offsetHours.get("offset_hours"));
            connectStationBean.setOffset_minutes((Integer) offsetHours.get("offset_minutes"));
        }
        connectStationBean.setSub_Type(subType);
        connectStationBean.setUser_Account(activity.deployBean.userJid);
        connectStationBean.setAPP_Info("SDK");
        connectStationBean.setRegister_Url(activity.loginInfo.getThing_Register_URL());
        stationBean.setConnect_Station(connectStationBean);
        bean.setStation(stationBean);
        mApWifiInfo.setRequest(bean);
        String dataStr = new Gson().toJson(mApWifiInfo);
        // The host can be overridden with the norvato.host system property. The post goes over the
        // supplied Network, not over the default route.
        String url = "http://" + System.getProperty("norvato.host", "192.168.4.1") + "/config?command=setwifi";
        return new NetworkUtils2().postRequest(dataStr, url, network);
    }

    @Override
    public void onFail(ResponseBean<Boolean> result) {
        Logger2.logInfo((Object) ("onFail:" + result.getInfo()));
        // The task hands control back to bindProcessToNetwork. DeployHandlerCallback makes the
        // same call when AP-mode deployment enters its sending step.
        activity.bindProcessToNetwork();
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> result) {
        Logger2.logDebug("数据发送成功", "进入第三部");
        activity.updateDeployState(3, 45);
        try {
            String data = result.getInfo();
            JSONObject object = new JSONObject(data);
            String THING_NAME = object.optString("Thing_Name");
            // An empty or missing Thing_Name leaves the earlier eventPayload in place. A reply
            // that is not JSON is printed and ignored, after the stage has already moved on.
            if (!TextUtils.isEmpty(THING_NAME)) {
                activity.eventPayload = THING_NAME;
                Logger2.logDebug("获取到Thing_Name", activity.eventPayload);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
