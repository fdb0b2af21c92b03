/*
 * Handler callback for the base activity that asks the IoT connection manager to reconnect MQTT
 * when message 112 arrives and the activity's keepAlive flag is set.
 */
package com.soltavan.sdk.activity;

import android.os.Handler;
import android.os.Message;

import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.utils.Logger2;

class BaseActivityMessageCallback implements Handler.Callback {
    final BaseActivity activity;

    BaseActivityMessageCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 112 && activity.keepAlive) {
            IotConnectionManager iotConnectionManager = IotConnectionManager.getInstance();
            // When no manager instance exists, the message is consumed without a reconnect.
            if (iotConnectionManager != null) {
                Logger2.logDebug("重连iot消息", "--");
                iotConnectionManager.reconnectMqtt();
            }
        }
        // Returning true for every message stops the Handler from passing it on to its own
        // handleMessage.
        return true;
    }
}
