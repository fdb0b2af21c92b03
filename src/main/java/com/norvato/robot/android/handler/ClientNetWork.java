/*
 * Watches connectivity changes: startListener registers a receiver for the platform's connectivity
 * broadcast, the receiver only logs whether the device is now connected, and onDestroy unregisters
 * it.
 */
package com.norvato.robot.android.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.norvato.robot.util.Constant;

/**
 * 监听网络变化
 */
public class ClientNetWork extends ClientNetWorkIml {
    private Context context;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Constant.bindingLogger.debug("ClientNetWork network connected = {}", NetworkUtils.isConnected());
        }
    };

    public static ClientNetWork newInstance() {
        return new ClientNetWork();
    }

    @Override
    public void startListener(Context context) {
        // The application context is kept so the registration does not hold an activity or service
        // alive.
        this.context = context.getApplicationContext();
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        if (context != null) {
            context.unregisterReceiver(receiver);
            // Clearing the field makes a second onDestroy, or one before startListener, a no-op.
            context = null;
        }
    }
}
