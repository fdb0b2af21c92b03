/*
 * Broadcast receiver that passes each received context and intent straight to the base activity's
 * handleFinishBroadcast, without filtering them itself.
 */
package com.soltavan.sdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BaseActivityReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    BaseActivityReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.handleFinishBroadcast(context, intent);
    }
}
