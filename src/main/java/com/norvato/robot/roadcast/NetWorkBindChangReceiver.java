/*
 * Listens for Wi-Fi state and connectivity broadcasts while a device is being bound, and posts
 * event 1035 only when a Wi-Fi network becomes connected and available. Wi-Fi state changes and
 * other network states are only written to the binding log.
 */
package com.norvato.robot.roadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;

/**
 * @Description 监听当前网络状态的广播
 */
public class NetWorkBindChangReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // Defaults to 0 when the extra is missing; the value is only logged.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Constant.bindingLogger.debug("wifiState:" + wifiState);
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            //获取可用的网络信息
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {

                // Both conditions must hold; a connected but unavailable network falls to the
                // disconnect log below.
                if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                    // A mobile-data connection passes the check above but posts nothing here.
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        Constant.bindingLogger.debug("wifi==" + " 连上");
                        EventBusUtils.sendEventMsg(1035);
                    }
                } else {
                    // Runs for every non-connected state of any network type, not only Wi-Fi.
                    Constant.bindingLogger.debug("ifi==" + " 断开");
                }
            }
        }
    }

    /**
     * 获取网络类型
     */
    private int getConnectionType(int type) {
        // Maps mobile to 2, Wi-Fi to 1 and any other type to 0.
        int netType = 0;
        if (type == ConnectivityManager.TYPE_MOBILE) {
            netType = 2;
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        }
        return netType;
    }
}
