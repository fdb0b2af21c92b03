/*
 * Sends a device's registration details through RequestExecutor and returns the Wifi_Name field of
 * the JSON reply as the response object.
 */
package com.soltavan.sdk.utils;

import com.soltavan.sdk.mode.ResponseBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRequest {

    public ResponseBean<String> sendDeviceData(String api, String region, String identityId,
                                               String model, String userAccount, String registerUrl) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("Region_Info", region);
        params.put("Identity_Id", identityId);
        params.put("Sub_type", model);
        params.put("User_Account", userAccount);
        params.put("Register_Url", registerUrl);
        params.put("APP_Info", "SDK");
        // The disabled flag for this model is passed to CloudRequests.addTimezoneOffset along with
        // the map, so the model check has to run before the offset is added.
        boolean isDisabled = RobotStatusUtils.isDisabled(model);
        CloudRequests.addTimezoneOffset(params, isDisabled);
        Logger2.logDebug("向设备传输的数据:", params.toString());
        RequestExecutor.ResponseParser<String> parser = new RequestExecutor.ResponseParser<String>() {
            @Override
            public String parse(String result) throws JSONException {
                JSONObject jsonObject = new JSONObject(result);
                // optString returns a default instead of throwing when Wifi_Name is absent, so a
                // reply without it still parses.
                String wifiName = jsonObject.optString("Wifi_Name");
                // Line breaks are stripped, so "Home\n" becomes "Home".
                wifiName=wifiName.replace("\n","");
                return wifiName;
            }
        };

        RequestExecutor<String> executor = new RequestExecutor<>();
        return executor.execute(api, params, parser);
    }
}
