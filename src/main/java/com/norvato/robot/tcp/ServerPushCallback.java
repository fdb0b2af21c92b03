/*
 * Handles events for the client that ServerMQTT sets up. When the connection is lost it posts a
 * connectError event and asks ServerMQTT to reconnect. Each incoming payload that contains '{' is
 * parsed by Protocels and posted on EventBus as SendEvents.
 */
package com.norvato.robot.tcp;

import android.util.Log;

import com.norvato.robot.util.SendEvent;
import com.norvato.robot.util.SendEvents;

import java.util.Date;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

/**
 * 消息回调类
 */
public class ServerPushCallback implements MqttCallback {

    private ServerMQTT serverMQTT;

    public ServerPushCallback(ServerMQTT mqtt) {
        this.serverMQTT = mqtt;
        System.out.println("[" + mqtt.getServerId() + "]创建处理类PushCallback ：" + new Date().getTime() +
                "x");
    }

    // 连接断开
    public void connectionLost(Throwable cause) {
        Log.e("kelos","断开之后开始重连");
        System.out.println("[" + serverMQTT.getServerId() + "] 连接断开，可以做重连");
        EventBus.getDefault().post(new SendEvent("connectError"));
        try {
            // reconnect does nothing while ServerMQTT.needConnect is false, as it is after
            // disconnect or stopReconnect.
            serverMQTT.reconnect();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("[" + serverMQTT.getServerId() + "] 重连失败");
        }
        System.out.println("[" + serverMQTT.getServerId() + "] 重连成功");
    }


    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    public void messageArrived(String topic, MqttMessage msg) {
        try {
            Log.e("keloss","msgs:" + new String(msg.getPayload()));
            Log.e("keloss","topic:" + topic);
            String s = new String(msg.getPayload());
            // Payloads without '{' are ignored. Any exception while parsing or posting is caught
            // and only logged.
            if (s.contains("{")) {
                Protocels protocels = Protocels.resolveProtocels(s);
                EventBus.getDefault().post(new SendEvents(protocels));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("QRT", "错误:" + e.toString());
            System.out.println("[" + serverMQTT.getServerId() + "]" + e);
        }
    }
}
