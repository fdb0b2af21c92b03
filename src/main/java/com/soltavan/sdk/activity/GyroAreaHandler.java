/*
 * Handles a message that carries an area value for the gyro map screen. It clears mapBitmapReady
 * and shows the "area" double through the gyro_area text, so 12.5 is shown as "12.5".
 */
package com.soltavan.sdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.soltavan.sdk.manager.loginmanager.R;

class GyroAreaHandler extends Handler {
    final GyroH320Activity activity;

    GyroAreaHandler(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        Bundle bundle = msg.getData();
        activity.mapBitmapReady = false;
        activity.areaText.setText(activity.getString(R.string.gyro_area, String.valueOf(bundle
                .getDouble("area"))));

    }
}
