/*
 * Stores each MQTT status change in IotConnectionManager.mqttStatus and reports it as EventBusBean
 * 10006. While initCount is 1, the first connection of a build, Connecting is reported as
 * Initializing and Connected as InitializeSuccess, which is also posted as EventBean 8124.
 * initCount then becomes 2, so later connections report plain Connecting and Connected.
 */
package com.soltavan.sdk.manager;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.soltavan.sdk.EventBusBean;
import com.soltavan.sdk.YgSdkStatus;
import com.soltavan.sdk.mode.EventBean;

import org.greenrobot.eventbus.EventBus;

final class MqttStatusListener implements AWSIotMqttClientStatusCallback {
    MqttStatusListener() { }

    @Override
    public void onStatusChanged(AWSIotMqttClientStatus status, final Throwable throwable) {
        // Stored before any event is posted, so isMqttConnected and subscribeThing already see the
        // new status when listeners react.
        IotConnectionManager.mqttStatus = status;

        if (AWSIotMqttClientStatus.Connected == status) {
            if (IotConnectionManager.initCount == 1) {
                IotConnectionManager.initCount++;
                EventBus.getDefault().post(new EventBusBean(10006, YgSdkStatus.ConnectStatus.InitializeSuccess));
                EventBus.getDefault().post(new EventBean(8124, YgSdkStatus.ConnectStatus.InitializeSuccess));
            } else {
                EventBus.getDefault().post(new EventBusBean(10006, YgSdkStatus.ConnectStatus.Connected));
            }

            // Runs on every Connected status, first or later, so earlier subscriptions and things
            // added while disconnected are subscribed on the new connection.
            IotConnectionManager.resubscribeAll();
        } else if (AWSIotMqttClientStatus.ConnectionLost == status) {
            EventBus.getDefault().post(new EventBusBean(10006, YgSdkStatus.ConnectStatus.ConnectionLost));
        } else if (AWSIotMqttClientStatus.Reconnecting == status) {
            EventBus.getDefault().post(new EventBusBean(10006, YgSdkStatus.ConnectStatus.Reconnecting));
        } else if (AWSIotMqttClientStatus.Connecting == status) {
            if (IotConnectionManager.initCount == 1) {
                EventBus.getDefault().post(new EventBusBean(10006, YgSdkStatus.ConnectStatus.Initializing));
            } else {
                EventBus.getDefault().post(new EventBusBean(10006, YgSdkStatus.ConnectStatus.Connecting));
            }
        }
    }
}
