/*
 * Reacts to broadcasts during network setup by asking the activity to carry on if Wi-Fi is
 * connected.
 */
package com.soltavan.sdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeploySimpleConnReceiver extends BroadcastReceiver {
    final DeploySimpleConnActivity activity;

    DeploySimpleConnReceiver(DeploySimpleConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while the activity is not resumed are dropped, not queued.
        if (activity.resumed) {
            activity.proceedIfWifiConnected();
        }
    }
}
