/*
 * Posts event 1000 whenever the Wi-Fi state changes and whenever a Wi-Fi or mobile network becomes
 * connected and available. Disconnects and other states are only logged. Subscribers therefore get
 * one event code for several kinds of network change, and must check the current state themselves.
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
public class NetWorkChangReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Constant.bindingLogger.debug("wifiState:" + wifiState);
            // Sent for every Wi-Fi state value, including disabling and disabled, not only when
            // Wi-Fi turns on.
            EventBusUtils.sendEventMsg(1000);
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            //获取可用的网络信息
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {

                if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                    // Unlike the binding receiver, mobile data also counts here; other network
                    // types post nothing.
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Constant.bindingLogger.debug(getConnectionType(networkInfo.getType()) + "连上");
                        // Shares event 1000 with the Wi-Fi state branch, so subscribers cannot
                        // tell a new connection from a radio state change.
                        EventBusUtils.sendEventMsg(1000);
                    }
                } else {
                    // Runs for any state that is not connected-and-available, of any type, and
                    // only logs.
                    Constant.bindingLogger.debug(getConnectionType(networkInfo.getType()) + "断开");
                }
            }
        }
    }

    /**
     * 获取网络类型
     */
    private String getConnectionType(int type) {
        // Stays empty for types other than mobile or Wi-Fi, so the log line then holds only the
        // status word.
        String netType = "";
        if (type == ConnectivityManager.TYPE_MOBILE) {
            netType = "3G网络数据";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            netType = "WIFI网络";
        }
        return netType;
    }
}
