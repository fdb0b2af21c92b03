/*
 * Click listener that opens the system location settings screen from the activity it holds.
 */
package com.soltavan.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class LocationSettingsClickListener implements View.OnClickListener {
    final Activity activity;
    final int requestCode;

    LocationSettingsClickListener(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The stored request code comes back to the activity's onActivityResult when the settings
        // screen returns.
        activity.startActivityForResult(intent, requestCode); //此为设置完成后返回到获取界面
    }
}
