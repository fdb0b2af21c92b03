/*
 * Keeps one MQTT connection, to the broker named in HOST, in static fields shared by every
 * instance, and restores it when it drops. A timer checks the client every five seconds and
 * retries reconnect while it is down. After each third failed try it stops and asks the HTTP
 * backend for a new broker address; when that arrives, HOST is replaced and the timer starts
 * again. Once connected to the new address, it reports that address back to the backend for the
 * current family. ServerPushCallback, attached on each connect, handles incoming messages.
 */
package com.norvato.robot.tcp;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.norvato.ProscenicApplication;
import com.norvato.robot.activity.MainActivity;
import com.norvato.robot.bean.Responses;
import com.norvato.robot.util.SendEvent;
import com.norvato.robot.util.SharePrefUtil;
import com.norvato.robot.util.Url;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ServerMQTT {

    /**
     * 格式：主机:端口[:用户名:密码]
     */
    public static String HOST = "203.0.113.10:1883";

    private String serverId;

    /**
     * The client is static, so all instances share it; reconnect closes it and replaces it on
     * every attempt.
     */
    public static MqttClient client;

    public static ServerMQTT serverMQTT;

    /**
     * getMqtt sets this after a new address arrives. While it is true, each timer tick with a live
     * connection reports mqttNew to the backend.
     */
    public static boolean needUpdate;

    /**
     * Holds the broker address fetched by getMqtt that has not been reported yet. updateMqtt
     * clears it on success, which ends the reports.
     */
    public String mqttNew = "";



    /**
     * stopReconnect and disconnect cancel this timer and set it to null. A cancelled Timer cannot
     * schedule again, so startReconnect builds a new one when it finds null.
     */
    public static Timer timer = new Timer();
    public static TimerTask task;
    public static ScheduledExecutorService scheduler;
    public static String loginId = "";
    private static RequestQueue requestQueue;

    /**
     * The queue is created from the application context on first use and then reused by both
     * backend calls.
     */
    private static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(ProscenicApplication.getContext());
        }
        return requestQueue;
    }

     /**
      * needConnect is set first because reconnect and startReconnect do nothing while it is false.
      */
     public ServerMQTT(String serverId) throws MqttException {
         this.serverId = serverId;
         Log.e("kelos","又连上");
         needConnect = true;
         reconnect();
         startReconnect();
    }

    /**
     * Creates the shared instance with loginId. If construction throws, the error is printed and
     * null is returned, so a later call tries again.
     */
    public static ServerMQTT getInstance() {
         if (serverMQTT == null) {
             try {
                 serverMQTT = new ServerMQTT(loginId);
             } catch (Exception e) {
                 e.printStackTrace();
             }
         }
         return serverMQTT;
    }

    /**
     * 停止重新连接
     */
    public void stopReconnect() {
        // Acts only while both a timer and a task exist. It drops the timer, blocks further
        // reconnects and requests a new broker address; the response to that request turns
        // connecting back on.
        if (timer != null && task != null) {
            timer.cancel();
            timer = null;
            needConnect = false;
            getMqtt();

        }

    }

    /**
     * Gate for reconnect and startReconnect. It stays false until the constructor or one of the
     * getMqtt handlers sets it true again.
     */
    public static Boolean needConnect = true;
    /**
     * Counts consecutive failed checks by the timer task. It goes back to zero when the client is
     * found connected, and after every third failure.
     */
    public static int connectError = 0;

    /**
     * 开始重新连接
     */
    public void startReconnect() {
         Log.e("keloss","needConnects:" + needConnect);
        if (needConnect) {
            Log.e("kelo","needConnect:" + needConnect);

            if (timer == null) {
                Log.e("kelo","12231");
                timer = new Timer();
            }
            // The earlier task is cancelled so that a repeated call from reconnect or getMqtt
            // leaves just one check running.
            if (task != null) {
                task.cancel();
            }
            task = new TimerTask() {
                @Override
                public void run() {
                    if (!client.isConnected()) {

                        try {
                            Log.e("kelos","尝试重连");
                            // On the 3rd, 6th and later failures, stopReconnect sets needConnect
                            // to false. The reconnect call that follows then does nothing, and no
                            // further checks run until getMqtt restarts the timer.
                            ++connectError;
                            // 连续失败三次后停止重连并重新获取地址
                            if (connectError % 3 == 0) {
                                connectError = 0;
                                stopReconnect();
                            }
                            reconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        connectError = 0;
                        // Because updateMqtt clears mqttNew only on success, the report is resent
                        // on every tick until the backend accepts it.
                        if (needUpdate && !"".equals(mqttNew)) {
                            updateMqtt(MainActivity.familyId, mqttNew);
                        }
                    }
                }
            };
             timer.schedule(task,5000,5000);
        }
    }

    /**
     * Turns off automatic reconnection before disconnecting, so neither the timer nor reconnect
     * brings the link back. Errors are only printed.
     */
    public void disconnect() {
        try {

            if (timer != null && task != null) {
                timer.cancel();
                timer = null;

                Log.e("kelo", "取消");
            }
            needConnect = false;
            client.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新连接
     */
    public void reconnect() {

        if (needConnect) {
            try {
                // HOST is split on ':' into host and port. When there are at least four parts, the
                // third and fourth are used as user name and password.
                String[] hosts = HOST.split(":");
                if (client != null) {
                    try {
                        client.close();
                    } catch (MqttException closeError) {
                        closeError.printStackTrace();
                    }
                }
                // The client id is the current time in milliseconds, so every attempt connects
                // under a new id.
                client = new MqttClient("tcp://" + hosts[0] + ":" + hosts[1], String.valueOf(new Date().getTime()), new MemoryPersistence());

                Log.e("kelo","tcp://" + hosts[0] + ":" + hosts[1]);
                MqttConnectOptions options = new MqttConnectOptions();
                // With a clean session the broker keeps no subscriptions, so the topics below are
                // subscribed again after every connect.
                options.setCleanSession(true);
                if (hosts.length >= 4) {
                    options.setUserName(hosts[2]);
                    options.setPassword(hosts[3].toCharArray());
                }
                options.setConnectionTimeout(10);
                options.setKeepAliveInterval(20);
                client.setCallback(new ServerPushCallback(this));
                client.connect(options);
                Log.e("kelos","重新连接");
            // Subscribes only when both ids are known, using the "type/id" form from getPubTopic
            // rather than the dev/ form.
            if (!"".equals(MainActivity.familyId) && !"".equals(MainActivity.memberId)) {
                Log.e("kelos","123");
                client.subscribe(getPubTopic("familyId", MainActivity.familyId));
                client.subscribe(getPubTopic("memberId", MainActivity.memberId));
            }
            } catch (MqttException e) {
                e.printStackTrace();
                Log.e("kelo","mqtt连接失败:" + e.toString());
                // A failed connect restarts the timer task, which tries again every five seconds.
                startReconnect();
            }
        }

    }

    public void publish(MqttTopic topic, MqttMessage message) throws MqttPersistenceException,
            MqttException {
        MqttDeliveryToken token = topic.publish(message);
        token.waitForCompletion();
    }

    /**
     * 以 QoS 0、不保留的方式发布消息
     */
    public void publish(String topicName, String payload)
            throws MqttPersistenceException, MqttException {
        MqttTopic topic = client.getTopic(topicName);
        MqttMessage message = new MqttMessage();
        message.setQos(0);
        message.setRetained(false);
        message.setPayload(payload.getBytes());
        Log.e("keloss","topics1:" + topicName);
        Log.e("keloss","send:" + payload);
        publish(topic, message);
    }

    public static String getSubTopic(String type, String id) {
        return "dev/" + type + "/" + id;
    }

    public static String getPubTopic(String type, String id) {
        return type + "/" + id;
    }

    public void subscribe(String topicName) throws MqttException {
        Log.e("keloss","订阅：" + topicName);
        // Subscribes at QoS 0, so each message is delivered at most once.
        int[] Qos = {0};
        // 订阅消息
        String[] topic = {topicName};
        client.subscribe(topic, Qos);

    }

    public void unsubscribe(String topicName) throws MqttException {
        client.unsubscribe(topicName);
    }

    public String getServerId() {
        return serverId;
    }

    public MqttClient getClient() {
        return client;
    }


    /**
     * Asks the backend for a broker address for the current family. On code "ok" it stores the
     * address in HOST and mqttNew; when both family and address are non-empty, it turns on
     * connecting and the later report. Any other code shows the summary as a toast. A network
     * error turns connecting back on and restarts the timer with the old HOST.
     */
    private void getMqtt() {
        String token = SharePrefUtil.getString("token", "");

        Map<String, String> map = new HashMap<>();
        map.put("familyId", MainActivity.familyId);
        JSONObject jsonObject = new JSONObject(map);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Url.getMqtt,
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                //解析json转成bean对象
                com.norvato.robot.bean.Response responses = gson.fromJson(response.toString(), com.norvato.robot.bean.Response.class);
                if (responses.getCode().equals("ok")) {
                    mqttNew = responses.getData().toString();
                    HOST = mqttNew;
                    Log.e("kelo","mqtt地址:" + mqttNew.split(":")[0]);
                    if (!"".equals(MainActivity.familyId) && !"".equals(responses.getData().toString())) {
                        needConnect = true;
                        needUpdate = true;
                        startReconnect();
                    }

                } else {
                    Log.e("kelo", "responses.getSummary():" + responses.getSummary());
                    Toast.makeText(ProscenicApplication.getContext(), responses.getSummary(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("kelo", "getMqtt error", error);
                needConnect = true;
                startReconnect();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // 设置请求头
                HashMap<String, String> headerParams = new HashMap<>();
                headerParams.put("Content-Type", "text/javascript; charset=UTF-8");
                return headerParams;
            }
        };
        getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Reports the new broker address for the family, with the stored token appended to the URL. On
     * "ok" it clears mqttNew and posts a goUpdate event; otherwise it shows the summary or a
     * timeout message.
     */
    private void updateMqtt(String familyId, String mqtt) {

        String token = SharePrefUtil.getString("token", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("familyId", familyId);
        map.put("mqtt", mqtt);
        JSONObject jsonObject = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Url.apiFamilyUpdateMqtt + token, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("kelo", "更新默认家庭的mqtt地址:" + response.toString());
                Gson gson = new Gson();
                Responses responses = gson.fromJson(response.toString(), Responses.class);
                if (responses.getCode().equals("ok")) {
                    mqttNew = "";
                    EventBus.getDefault().post(new SendEvent("goUpdate"));

                } else {
                    Toast.makeText(ProscenicApplication.getContext(), responses.getSummary(),Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("kelo", error.getMessage(), error);
                Toast.makeText(ProscenicApplication.getContext(), "网络请求超时,请检查您的网络!",Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // 设置请求头
                HashMap<String, String> headerParams = new HashMap<String, String>();
                headerParams.put("Content-Type", "text/javascript; charset=UTF-8");
                return headerParams;
            }
        };
        getRequestQueue().add(jsonObjectRequest);
    }


    public static void main(String[] args) throws MqttException {
        String serverId = String.valueOf(new Date().getTime());
        ServerMQTT svm = new ServerMQTT(serverId);
        svm.subscribe("familyId_21");
        svm.disconnect();
    }

}
