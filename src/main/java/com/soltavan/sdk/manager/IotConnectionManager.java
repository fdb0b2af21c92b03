/*
 * Holds one process-wide AWS IoT session, built from the stored login result and kept in static
 * fields: credentials, an MQTT client, IoT and IoT-data clients and a Lambda invoker factory.
 * getInstance(Context) builds the session once under a class lock, and release tears it down, so
 * the next getInstance rebuilds it from whatever login result is stored then. Incoming MQTT
 * messages are routed by topic to keep-alive, server-notification, device-change, upgrade and
 * shadow-document handling, and each of these posts an event on the default EventBus. Thing names
 * kept in subscribedThings let every shadow topic be subscribed again each time the status
 * listener sees a connection.
 */
package com.soltavan.sdk.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.iot.AWSIotClient;
import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.google.gson.Gson;
import com.soltavan.sdk.EventBusBean;
import com.soltavan.sdk.YgSdkStatus;
import com.soltavan.sdk.credentials.CachingCredentialsProvider;
import com.soltavan.sdk.credentials.DeveloperIdentityProvider;
import com.soltavan.sdk.mode.AwsRobotStatus;
import com.soltavan.sdk.mode.EventBean;
import com.soltavan.sdk.mode.LoginResultInfo;
import com.soltavan.sdk.mode.ThingHandleInfo;
import com.soltavan.sdk.mode.TopicData;
import com.soltavan.sdk.utils.Logger2;
import com.soltavan.sdk.utils.PhoneRegionUtils;
import com.soltavan.sdk.utils.RobotStatusUtils;
import com.soltavan.sdk.utils.UserInfoStore;
import com.soltavan.sdk.utils.ZlibUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class IotConnectionManager {
     private static LambdaInvokerFactory lambdaFactory;
     private static DeveloperIdentityProvider cognitoProvider;

     /**
      * Holds the last status reported by MqttStatusListener. It starts as ConnectionLost and
      * release resets it to that value; subscribeThing subscribes right away only while it equals
      * Connected.
      */
     static AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus mqttStatus = AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost;
     /**
      * Counts builds since the last release. getInstance raises it from 0 to 1, the status
      * listener treats 1 as the first connection of a build and then raises it to 2, so later
      * connections are reported as ordinary.
      */
     public static int initCount = 0;
     private static AWSIotMqttManager mqttManager;
     /**
      * Thing names are used as keys and only the keys matter. A ConcurrentHashMap lets
      * resubscribeAll iterate it while other threads add names. release(true) sets it to null
      * until getInstance(Context) or getSubscribedThings creates it again.
      */
     private static Map<String, String> subscribedThings;
     private static AWSIotClient iotClient;
     private static AWSIotDataClient dataClient;
     private static CachingCredentialsProvider credentials;
     private static LoginResultInfo loginInfo;
     /**
      * Set only at the end of a build in getInstance(Context) that did not throw. Until then
      * getInstance() returns null.
      */
     private  static  IotConnectionManager instance ;
     public static Context appContext;
     /**
      * One listener pair is shared by every MQTT client created here, so status and messages from
      * any client reach the same static handlers.
      */
     private final static AWSIotMqttClientStatusCallback statusCallback = new MqttStatusListener();
     private final static AWSIotMqttNewMessageCallback messageCallback = new MqttMessageListener();




    private IotConnectionManager() {
    }

    /**
     * Does nothing when no client exists. Any exception is only logged, so callers learn the
     * outcome only through statusCallback.
     */
    public static void connectMqtt() {

        if (mqttManager != null) {

            try {
                mqttManager.connect(credentials, statusCallback);
            } catch (Exception e) {
                Log.e("mqtt链接异常", "---");
                e.printStackTrace();
            }
        }
    }


    public static IotConnectionManager getInstance() {
        return instance;
    }

    public static boolean isMqttConnected() {
        return mqttStatus== AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected;
    }

    /**
     * Replaces any existing client with a new one that uses a random UUID client id and the
     * endpoint from loginInfo, then connects it. loginInfo must already be set, as getInstance
     * does before calling here; otherwise the exception is caught and mqttManager stays null,
     * because it was cleared first.
     */
    public static void createMqttClient() {

        try {
            if (mqttManager != null) {
                Logger2.logDebug("断开iotMqttManager", "------");
                mqttManager.resetReconnect();
                mqttManager.disconnect();
                mqttManager = null;
            }
            String clientId = UUID.randomUUID().toString();
            mqttManager = new AWSIotMqttManager(clientId, loginInfo.getEnd_Point());
            mqttManager.setAutoReconnect(true);
            // With auto-reconnect on, -1 means the SDK retries without limit. The retry limits
            // bound the wait between attempts to 2 to 6 seconds, and the keep-alive interval is
            // 180 seconds.
            mqttManager.setMaxAutoReconnectAttempts(-1);
            mqttManager.setReconnectRetryLimits(2, 6);
            mqttManager.setKeepAlive(180);
            connectMqtt();
        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * The status listener calls this on each Connected status. It subscribes the shadow
     * update-documents topic of every tracked thing, then the device-change and keep-alive topics
     * for this login. The first failure, including a null map after release(true), ends the whole
     * pass and is only logged.
     */
    public static void resubscribeAll() {

        try {

            for (Map.Entry<String, String> entry : subscribedThings.entrySet()) {
                String thing =  entry.getKey();
                String topic = "$aws/things/" + thing + "/shadow/update/documents";
                if (mqttManager != null) {
                    mqttManager.subscribeToTopic(topic, AWSIotMqttQos.QOS0, messageCallback);

                }
            }
            subscribeDeviceTopics();

        } catch (Exception e) {
            Logger2.logDebug("MyLambdaFactory重新订阅话题失败", e.getMessage());
        }
    }

    /*
    取消订阅
     */
    public static void unsubscribeDeviceUpgrade() {

        // Goes through getInstance(appContext). release does not clear appContext, so after a
        // release this call builds a new session; any exception is printed and swallowed.
        try {
            Logger2.logDebug("取消订阅话题：", "SDK/device_upgrade/response");
            getInstance(appContext).getMqttManager().unsubscribeTopic("SDK/device_upgrade/response");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes the fixed upgrade-response topic, which onMessageArrived matches exactly and
     * posts as EventBean 8121. Skipped when no client exists.
     */
    public static void subscribeDeviceUpgrade() {

        if (mqttManager == null) return;
        try {
            String topic = "SDK/device_upgrade/response";
            Logger2.logDebug("设备注册话题订阅", topic);
            getInstance(appContext).getMqttManager().subscribeToTopic(topic, AWSIotMqttQos.QOS0, messageCallback);
        } catch (Exception e) {
            Logger2.logDebug("设备注册话题订阅出错，MQtt未链接", "SDK/device_upgrade/response");
            e.printStackTrace();
        }
    }

    public AWSIotClient getIotClient() {
        return iotClient;
    }

    public AWSIotDataClient getDataClient() {
        return dataClient;
    }

    public AWSIotMqttManager getMqttManager() {
        return mqttManager;
    }

    public LambdaInvokerFactory getLambdaFactory() {
        return lambdaFactory;
    }


    /**
     * Creates the map when it is absent, so callers never receive null.
     */
    public Map<String, String> getSubscribedThings() {

        if (subscribedThings != null) {
            return subscribedThings;
        }
        subscribedThings = new ConcurrentHashMap<>();
        return subscribedThings;
    }


    /**
     * Stops the current client's retries and disconnects it, then builds a new client and connects
     * it through createMqttClient.
     */
    public void reconnectMqtt() {
        Logger2.logDebug("是否重新链接Mqtt:", "是");
        if (mqttManager != null) {
            mqttManager.resetReconnect();
            mqttManager.disconnect();
        }
        createMqttClient();

    }


    /**
     * Publishes {"keepAlive":"true"} to this login's keep-alive topic. subscribeDeviceTopics
     * subscribes that same topic, so the message returns through onMessageArrived as EventBean
     * 8122. Errors are only printed.
     */
    public void publishKeepAlive() {

        try {
            String key = PhoneRegionUtils.buildLoginKey(appContext);
            String topic = "SDK/keep/alive/notify/" + key;
            Logger2.logDebug("发送话题：", topic);
            Map<String, String> map = new HashMap<>();
            map.put("keepAlive", "true");
            String status = new Gson().toJson(map);

            getInstance(appContext).getMqttManager().publishString(status, topic, AWSIotMqttQos.QOS0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses a device-change notice and posts events by its notify type. device_pair posts
     * EventBean 8100 with the thing name, and device_share posts EventBusBean 10014 with a
     * device_id bundle. device_remove posts both EventBean 8102 and EventBusBean 10012, and any
     * other type posts nothing. An empty message is ignored, while malformed JSON or a null notify
     * type throws to the caller, which onMessageArrived catches.
     */
    public static void handleDeviceNotify(String msg) {

        Logger2.logDebug("Thing操作监听——监听到的内容： ", msg);

        if (TextUtils.isEmpty(msg)) return;

        ThingHandleInfo info = new Gson().fromJson(msg, ThingHandleInfo.class);
        if (info != null) {
            if (info.getNotify_Info().equalsIgnoreCase("device_pair")) {
                EventBus.getDefault().post(new EventBean(8100, info.getThing_Name()));
            } else if (info.getNotify_Info().equalsIgnoreCase("device_share")) {
                Bundle bundle = new Bundle();
                bundle.putString("device_id", info.getThing_Name());
                EventBus.getDefault().post(new EventBusBean(10014, bundle));
            } else if (info.getNotify_Info().equalsIgnoreCase("device_remove")) {
                Bundle bundle = new Bundle();
                bundle.putString("device_id", info.getThing_Name());
                EventBus.getDefault().post(new EventBean(8102, info.getThing_Name()));
                EventBus.getDefault().post(new EventBusBean(10012, bundle));

            }
        }
    }


    /**
     * Builds the whole session lazily with double-checked locking, from the login result that
     * AccountManager.login stores before calling here. If any step throws, instance stays null,
     * InitializeFail is posted as EventBusBean 10006 and the next call tries again. Pieces already
     * assigned, such as the MQTT client, stay in their static fields.
     */
    public static IotConnectionManager getInstance(Context context) {

        if (instance == null) {
            synchronized (IotConnectionManager.class) {
                if (instance == null) {
                    try {

                        if (subscribedThings == null) {
                            subscribedThings = new ConcurrentHashMap<>();
                        }
                        initCount++;
                        appContext = context;
                        loginInfo = UserInfoStore.getInstance(context).getLoginResult();
                        // 获取参数信息
                        String identity_Pool_Id = loginInfo.getIdentity_Pool_Id();
                        String identity_Id = loginInfo.getIdentity_Id();
                        String token = loginInfo.getToken();
                        String region = loginInfo.getRegion_Info();
                        String end_Point = loginInfo.getEnd_Point();
                        String developer_Provider_Name = loginInfo.getDeveloper_Provider_Name();
                        Regions regions = Regions.fromName(region);
                        cognitoProvider = new DeveloperIdentityProvider(null, identity_Pool_Id, regions);

                        // For cn-north-1, the token goes into a logins map keyed by that region's
                        // Cognito identity host and update2 receives null for it. Every other
                        // region passes the token straight to update2.
                        if (regions == Regions.CN_NORTH_1) {

                            cognitoProvider.update2(developer_Provider_Name, identity_Id, null);
                            Map<String, String> newLogins = new HashMap<>();
                            newLogins.put("cognito-identity.cn-north-1.amazonaws.com.cn", token);
                            cognitoProvider.setLogins(newLogins);

                        } else {
                            cognitoProvider.update2(developer_Provider_Name, identity_Id, token);
                        }


                        // 初始化AWSConfiguration
                        ClientConfiguration mClientConfiguration = new ClientConfiguration();
                        // The 45,000 ms connect and socket timeouts apply to every client built
                        // from this configuration: credentials, IoT, IoT data and Lambda.
                        mClientConfiguration.setConnectionTimeout(45000);
                        mClientConfiguration.setSocketTimeout(45000);

                        // 通过生成的cognitoProvider来初始化CachingCredentialsProvider
                        credentials = new CachingCredentialsProvider(context, cognitoProvider, regions, mClientConfiguration);
                        credentials.clearCredentials();

                        //初始化MQTT连接客户端
                        createMqttClient();

                        // 初始化iotClient和dataClient
                        iotClient = new AWSIotClient(credentials, mClientConfiguration);
                        // iotClient needs only the region. dataClient also needs the account
                        // endpoint taken from the login result.
                        iotClient.setRegion(Region.getRegion(region));
                        dataClient = new AWSIotDataClient(credentials, mClientConfiguration);
                        dataClient.setEndpoint(end_Point);
                        dataClient.setRegion(Region.getRegion(region));

                        lambdaFactory = new LambdaInvokerFactory(context, Regions.fromName(region), credentials,
                                mClientConfiguration);
                        // Set last, so a throw anywhere above leaves instance null and the next
                        // call repeats the build.
                        instance = new IotConnectionManager();

                    } catch (Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new EventBusBean(10006, YgSdkStatus.ConnectStatus.InitializeFail));

                    }
                }
            }
        }
        return instance;
    }


    /**
     * Records the thing so resubscribeAll covers it after every connection. Its shadow topic is
     * subscribed at once only when the last status was Connected; otherwise the next Connected
     * status subscribes it.
     */
    public void subscribeThing(String thingName) {

        if (subscribedThings != null) {
            subscribedThings.put(thingName, "");
        }
        // 如果MQTT嗯处于连接状态，就开始订阅其主题
        try {
            if (mqttStatus == AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected) {
                String topic = "$aws/things/" + thingName + "/shadow/update/documents";

                if (mqttManager != null) {
                    mqttManager.subscribeToTopic(topic, AWSIotMqttQos.QOS0, messageCallback);
                    Logger2.logDebug("订阅话题:", topic);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dispatches each message by topic. The keep-alive topic posts EventBean 8122, and server
     * notifications are zlib-inflated and posted as EventBean 8141 with the thing name.
     * Device-change notices go to handleDeviceNotify, and the upgrade response posts EventBean
     * 8121. Any other topic is treated as a shadow topic shaped
     * $aws/things/{thingName}/shadow/update/documents.
     */
    static void onMessageArrived(String topic, byte[] data) {

        try {
            String message = new String(data, "UTF-8");
            Logger2.logDebug("监听到话题：" + topic, "： " + message);

            if (topic.startsWith("SDK/keep/alive/notify/")) {
                EventBus.getDefault().post(new EventBean(8122));
                return;
            } else if (topic.startsWith("grit_tech/notify/server_2_app_by_thingname/")) {

                message = new String(ZlibUtils.inflate(data), "UTF-8");
                try {
                    String[] split = topic.split("/");
                    // For a topic ending .../server_2_app_by_thingname/abc, the split gives four
                    // parts, so index 3 is "abc". A topic with nothing after the prefix yields
                    // three parts; the lookup then throws and the error is only printed.
                    String thing_Name = split[3];
                    EventBus.getDefault().post(new EventBean(8141, new TopicData(thing_Name, message)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            } else if (topic.startsWith("SDK/device_change/notify/")) {
                handleDeviceNotify(message);
                return;
            } else if (topic.equals("SDK/device_upgrade/response")) {
                Logger2.logDebug("监听到设备升级的结果：","-----");
                EventBus.getDefault().post(new EventBean(8121, message));
                return;
            }

            // $aws/things/{thingName}/shadow/update/documents
            String[] split = topic.split("/");
            // $aws/things/abc/shadow/update/documents splits to [$aws, things, abc, shadow,
            // update, documents], so index 2 is the thing name. This runs before the empty-message
            // check, so a topic with fewer than three parts throws into the outer catch.
            String thingName = split[2];
            if (TextUtils.isEmpty(message)) return;
            AwsRobotStatus awsRobotStatus = new AwsRobotStatus();
            awsRobotStatus.setThing_Name(thingName);
            // Only documents topics are parsed; any other topic that reaches here posts nothing.
            if (topic.endsWith("documents")) {

                try {

                    message = new String(data, "UTF-8");
                    JSONObject jsonObject = new JSONObject(message);
                    // previous.state.reported must be present, because a missing object makes the
                    // following lookups throw. The catch below then logs the error and posts no
                    // status. previous.state.desired may be null.
                    JSONObject preState = jsonObject.optJSONObject("previous");
                    preState = preState.optJSONObject("state");
                    JSONObject preDesired = preState.optJSONObject("desired");
                    JSONObject preReported = preState.optJSONObject("reported");
                    String preConnected = preReported.optString("connected");
                    String preWorking_status = preReported.optString("working_status");
                    String preFan_mode = preReported.optString("fan_status", "");
                    String preWaterLevel = preReported.optString("water_level", "");
                    String preVoiceSwitch = preReported.optString("voice_switch", "");
                    int preBatteryLevel = preReported.optInt("battery_level", 0);

                    // current.state.reported and its connected string are required, since get
                    // throws when they are missing. current.state.desired is optional.
                    JSONObject current = (JSONObject) jsonObject.get("current");
                    JSONObject state = (JSONObject) current.get("state");
                    JSONObject desired = state.optJSONObject("desired");
                    JSONObject reported = (JSONObject) state.get("reported");
                    String connected = (String) reported.get("connected");
                    String working_status = reported.optString("working_status");
                    String fan_mode = reported.optString("fan_status", "");
                    int curBatteryLevel = reported.optInt("battery_level", 0);
                    String waterLevel = reported.optString("water_level", "");
                    String voiceSwitch = reported.optString("voice_switch", "");

                    RobotStatusUtils.parseReportedStatus(awsRobotStatus, reported);
                    if (connected.equalsIgnoreCase("true")) {
                        awsRobotStatus.setOnline(true);
                    } else {
                        awsRobotStatus.setOnline(false);
                    }
                    if (desired != null) {
                        RobotStatusUtils.parseDesiredStatus(awsRobotStatus, desired);
                    }
                    //上报过来的状态和之前的已经没有变化
                    if (preConnected.equals(connected)) {
                        if (working_status.equalsIgnoreCase(preWorking_status)
                                && voiceSwitch.equalsIgnoreCase(preVoiceSwitch)
                                && waterLevel.equalsIgnoreCase(preWaterLevel) && fan_mode.equalsIgnoreCase(preFan_mode) &&
                                preBatteryLevel == curBatteryLevel) {
                            if (!RobotStatusUtils.isWorkingStatusDifferent(preDesired, desired)) {
                                RobotStatusUtils.isWorkingStatusChanged(working_status, desired);
                            }
                        }
                    }
                    // Posted for every shadow document that parses, whether or not the reported
                    // fields changed.
                    EventBus.getDefault().post(new EventBean(8109, awsRobotStatus));
                } catch (Exception e) {
                    Logger2.logDebug("error message:", e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Subscribes the device-change and keep-alive topics, each suffixed with this login's key from
     * PhoneRegionUtils.buildLoginKey. Skipped when there is no client or the key is empty.
     */
    public static void subscribeDeviceTopics() {

        if (mqttManager == null) return;
        try {
            String key = PhoneRegionUtils.buildLoginKey(appContext);
            if (TextUtils.isEmpty(key)) return;
            String topic = "SDK/device_change/notify/" + key;
            String keepTopic = "SDK/keep/alive/notify/" + key;
            Logger2.logDebug("设备注册话题订阅", topic);
            getInstance(appContext).getMqttManager().subscribeToTopic(topic, AWSIotMqttQos.QOS0, messageCallback);
            getInstance(appContext).getMqttManager().subscribeToTopic(keepTopic, AWSIotMqttQos.QOS0, messageCallback);

        } catch (Exception e) {
            Logger2.logDebug("设备注册话题订阅出错", "ListtenerDeviceTopic");
            e.printStackTrace();
        }
    }

    /**
     * Subscribes any topic with the shared message callback. With no client the exception is
     * logged with the topic. The topic is not recorded in subscribedThings, so resubscribeAll
     * restores it only if its thing name is tracked there.
     */
    public void subscribeTopic(String topic) {

        try {
            mqttManager.subscribeToTopic(topic, AWSIotMqttQos.QOS0, messageCallback);
        } catch (Exception e) {
            Logger2.logDebug("订阅异常", topic);
            e.printStackTrace();
        }
    }


    /**
     * Tears down the session. Retries are reset before the disconnect, credentials and clients are
     * cleared, the status goes to ConnectionLost and initCount to 0. The next getInstance(Context)
     * therefore rebuilds everything and reports initialization again. appContext is kept;
     * releaseThings also drops the tracked thing names, while false keeps them to be resubscribed
     * on the next connection.
     */
    public static void release(boolean releaseThings) {


        initCount = 0;
        instance = null;
        dataClient = null;
        iotClient = null;
        if (mqttManager != null) {
            mqttManager.resetReconnect();
            mqttManager.disconnect();
        }

        mqttStatus = AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost;
        loginInfo = null;
        mqttManager = null;
        cognitoProvider = null;
        if (credentials != null) {
            credentials.clearCredentials();
            credentials = null;
        }

        lambdaFactory = null;

        if (releaseThings) {
            subscribedThings = null;
        }
        System.gc();
    }
}
