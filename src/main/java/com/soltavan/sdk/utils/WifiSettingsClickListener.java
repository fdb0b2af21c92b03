/*
 * Click listener that opens the system Wi-Fi settings screen from the activity it holds; the
 * stored request code comes back to that activity's onActivityResult when the settings screen
 * returns.
 */
package com.soltavan.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class WifiSettingsClickListener implements View.OnClickListener {
    final Activity activity;
    final int requestCode;

    WifiSettingsClickListener(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        activity.startActivityForResult(intent, requestCode);
    }
}
