/*
 * Reacts to any broadcast it receives by checking the current connectivity and calling either
 * networkAvailable or networkUnavailable on every registered listener.
 */
package com.norvato.robot.roadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.NetworkUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 网络可用/不可用时通知监听者
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * A set, so a listener added twice is notified once, and the order of notification is not
     * fixed.
     */
    private final Set<NetworkStateReceiverListener> listeners = new HashSet<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = NetworkUtils.isConnected();
        // Listeners must not add or remove listeners from inside their callbacks, since this set
        // is being iterated.
        for (NetworkStateReceiverListener listener : listeners) {
            if (connected) {
                listener.networkAvailable();
            } else {
                listener.networkUnavailable();
            }
        }
    }

    public void addListener(NetworkStateReceiverListener listener) {
        listeners.add(listener);
    }

    public void removeListener(NetworkStateReceiverListener listener) {
        listeners.remove(listener);
    }

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }
}
