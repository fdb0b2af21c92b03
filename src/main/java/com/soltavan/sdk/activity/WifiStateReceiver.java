/*
 * Passes Wi-Fi scan results to handleScanResults while the deployment is in AP mode and a
 * WifiManager exists. Connectivity changes are only logged, and other actions are ignored.
 */
package com.soltavan.sdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.soltavan.sdk.utils.Logger2;

class WifiStateReceiver extends BroadcastReceiver {

    final SmarkAndApDeployActivity activity;

    WifiStateReceiver(SmarkAndApDeployActivity owner) {
        activity = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.logDebug("BroadcastReceiver", "广播消息");
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            // Wifi列表
            if (activity.isApMode && activity.wifiManager != null) {
                activity.handleScanResults(activity.wifiManager.getScanResults());
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            Logger2.logInfo((Object) "onReceive:CONNECTIVITY_ACTION");
        }
    }
}
