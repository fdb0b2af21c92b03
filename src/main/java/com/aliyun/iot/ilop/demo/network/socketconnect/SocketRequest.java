package com.aliyun.iot.ilop.demo.network.socketconnect;

import org.json.JSONException;
import org.json.JSONObject;

/** One robot command: its name and value, addressed to a serial number. */
public class SocketRequest {
    final JSONObject json;

    SocketRequest(String sn, String cmd, Object value) {
        try {
            json = new JSONObject().put("sn", sn).put("cmd", cmd).put("value", value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
