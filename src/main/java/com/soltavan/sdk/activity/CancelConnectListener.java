/*
 * Handles the cancel button. It stops the configuration runner if one exists, then broadcasts the
 * com_soltavan_sdk_activity_finish action so that listening screens can close.
 */
package com.soltavan.sdk.activity;

import android.content.Intent;
import android.view.View;

class CancelConnectListener implements View.OnClickListener {

    final SmarkAndApDeployActivity activity;

    CancelConnectListener(SmarkAndApDeployActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View v) {
        if (activity.configRunner != null) {
            activity.configRunner.stop();
        }
        Intent intent = new Intent("com_soltavan_sdk_activity_finish");
        activity.sendBroadcast(intent);
    }
}
