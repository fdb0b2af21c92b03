/*
 * Opens the system Wi-Fi settings screen with startActivityForResult and request code 1010, so the
 * setup activity's onActivityResult can recognise the return by that code.
 */
package com.soltavan.sdk.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class DeploySimpleConnWifiClickListener implements View.OnClickListener {
    final DeploySimpleConnActivity activity;

    DeploySimpleConnWifiClickListener(DeploySimpleConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent wifiSettings = new Intent(Settings.ACTION_WIFI_SETTINGS);
        activity.startActivityForResult(wifiSettings, 1010);
    }
}
