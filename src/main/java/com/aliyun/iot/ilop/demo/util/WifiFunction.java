package com.aliyun.iot.ilop.demo.util;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiFunction {
    private final Context context;

    public WifiFunction(Context context) {
        this.context = context;
    }

    /** The name of the Wi-Fi the phone is joined to, in quotes as Android reports it; "" when none. */
    public String getConnectionWifi() {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || wifi.getConnectionInfo() == null || wifi.getConnectionInfo().getSSID() == null) {
            return "";
        }
        return wifi.getConnectionInfo().getSSID();
    }
}
