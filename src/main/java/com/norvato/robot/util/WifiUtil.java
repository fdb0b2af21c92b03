package com.norvato.robot.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

public class WifiUtil {

    public static boolean is5GHz(int frequency) {
        return frequency > 4900 && frequency < 5900;
    }

    /**
     * Whether the network of this name (quotes allowed) asks for a password, by its scan result;
     * a network not in the scan results counts as protected.
     */
    public static boolean checkIsCurrentWifiHasPassword(String ssid, Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String name = ssid.replace("\"", "");
        for (ScanResult result : wifiManager.getScanResults()) {
            if (name.equals(result.SSID)) {
                String capabilities = result.capabilities;
                return capabilities.contains("WPA") || capabilities.contains("WEP") || capabilities.contains("PSK")
                        || capabilities.contains("SAE");
            }
        }
        return true;
    }
}
