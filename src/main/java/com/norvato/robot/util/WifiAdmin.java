/*
 * Process-wide singleton around the system WifiManager, built from the application context of the
 * first caller. It can drop the current Wi-Fi network or join a network by name. The static
 * helpers only forward to NetUtils.
 */
package com.norvato.robot.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

/**
 * Switches the phone's Wi-Fi, e.g. onto a robot's hotspot.
 */
public class WifiAdmin {

    private static WifiAdmin instance;
    private final WifiManager wifiManager;

    private WifiAdmin(Context context) {
        // Uses the application context, so the singleton does not hold on to the caller's
        // activity.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiAdmin getInstance(Context context) {
        if (instance == null) {
            instance = new WifiAdmin(context);
        }
        return instance;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetUtils.isNetSystemUsable(context);
    }

    public static boolean isWIfiNetWork(Context context) {
        return NetUtils.getNetworkState(context) == 1;
    }

    public void disconnectCurrentNetwork() {
        // The current network is disabled before disconnecting, so it is not joined again
        // automatically.
        wifiManager.disableNetwork(wifiManager.getConnectionInfo().getNetworkId());
        wifiManager.disconnect();
    }

    /**
     * Joins the network: type 2 is WEP; otherwise WPA when a password is given, open when not.
     */
    public boolean addNetWork(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID and keys in double quotes, e.g. Robot becomes
        // "Robot".
        config.SSID = "\"" + ssid + "\"";
        // Type 2 takes this branch even when the password is empty.
        if (type == 2) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else if (TextUtils.isEmpty(password)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        int netId = wifiManager.addNetwork(config);
        // -1 means the system refused the configuration. Passing true to enableNetwork also
        // disables the other configured networks.
        return netId != -1 && wifiManager.enableNetwork(netId, true);
    }
}
