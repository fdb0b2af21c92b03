/*
 * Passes every MQTT message it receives to IotConnectionManager.onMessageArrived, which routes it
 * by topic.
 */
package com.soltavan.sdk.manager;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;

final class MqttMessageListener implements AWSIotMqttNewMessageCallback {
    MqttMessageListener() { }

    @Override
    public void onMessageArrived(String topic, byte[] bytes) {
        IotConnectionManager.onMessageArrived(topic, bytes);
    }
}
