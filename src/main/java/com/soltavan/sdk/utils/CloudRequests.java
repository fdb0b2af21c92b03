/*
 * Static helpers that carry the SDK's cloud calls over three channels: Lambda functions through a
 * LambdaFunctionInterface proxy built from a LambdaInvokerFactory, device shadow reads and writes
 * through an AWSIotDataClient, and MQTT publishes through the IotConnectionManager singleton.
 * Every shadow write wraps the caller's map as the desired state of a JSON document. Most Lambda
 * wrappers turn the function's Request_Result field into a ResponseBean status. Login alone goes
 * over HTTP, with a parameter map signed by buildSignedParams. Most methods catch their own
 * exceptions and report failure as null, false, the string "error" or an error status instead of
 * throwing.
 */
package com.soltavan.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunctionException;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory;
import com.amazonaws.services.iot.model.DescribeThingRequest;
import com.amazonaws.services.iot.model.DescribeThingResult;
import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.amazonaws.services.iotdata.model.GetThingShadowRequest;
import com.amazonaws.services.iotdata.model.GetThingShadowResult;
import com.amazonaws.services.iotdata.model.InvalidRequestException;
import com.amazonaws.services.iotdata.model.UpdateThingShadowRequest;
import com.amazonaws.services.iotdata.model.UpdateThingShadowResult;
import com.google.gson.Gson;
import com.soltavan.sdk.LambdaFunctionInterface;
import com.soltavan.sdk.constants.AppConstants;
import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.mode.AddBespokeRequest;
import com.soltavan.sdk.mode.BaseLambdaResultInfo;
import com.soltavan.sdk.mode.CheckVersionResponse;
import com.soltavan.sdk.mode.DeleteBespokeRequest;
import com.soltavan.sdk.mode.DeleteContactRequestInfo;
import com.soltavan.sdk.mode.DeleteContactResultInfo;
import com.soltavan.sdk.mode.DeviceManagerDeleteRequest;
import com.soltavan.sdk.mode.DeviceManagerRenameRequest;
import com.soltavan.sdk.mode.DeviceManagerRequestInfo;
import com.soltavan.sdk.mode.DeviceManagerResult;
import com.soltavan.sdk.mode.LoginResultInfo;
import com.soltavan.sdk.mode.ModifierBespokeRequest;
import com.soltavan.sdk.mode.QueryBespokeRequest;
import com.soltavan.sdk.mode.QueryBespokeResult;
import com.soltavan.sdk.mode.RequestCurrentMap;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.mode.ShareDeviceRequestInfo;
import com.soltavan.sdk.mode.UpVersionRequestInfo;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class CloudRequests {

    /**
     * Builds a LambdaFunctionInterface proxy from the given factory and invokes SDK_Device_Manager
     * with the request; renameDevice and deleteDevice both go through here. It returns null when
     * building, invoking or logging throws, so callers must treat null as failure.
     */
    public static DeviceManagerResult callDeviceManager(
            DeviceManagerRequestInfo request, LambdaInvokerFactory factory) {
        try {
            LambdaFunctionInterface myInterface = factory
                    .build(LambdaFunctionInterface.class);
            DeviceManagerResult deviceManagerResultInfo = myInterface.SDK_Device_Manager(request);
            // A null result from the proxy throws on toString here, and the catch turns that into
            // a null return.
            Logger2.logDebug("deviceManager步骤", deviceManagerResultInfo.toString());
            return deviceManagerResultInfo;
        } catch (Exception e) {
            Log.e("获取设备异常", "");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts the signed parameter map as JSON and parses the reply into LoginResultInfo with Gson.
     * It returns null if the request or the parsing throws.
     */
    public static LoginResultInfo login(String areaCode, String phone) {
        HashMap<String, Object> params = buildSignedParams(areaCode, phone);
        try {

            // Only the area code "+86", matched ignoring case, sets isZh, and SoltavanUtils.login
            // uses that flag to choose the login URL.
            boolean isZh=false;
            if(areaCode.equalsIgnoreCase("+86")) isZh=true;

            final String loginUrl = SoltavanUtils.login(isZh);
            // The raw reply text is logged before parsing, so a reply that is not valid JSON still
            // shows up in the debug log.
            String loginResult = new HttpClient().postJson(
                    loginUrl, params, true);
            Logger2.logDebug("loginResult", loginResult);
            Gson mGson=new Gson();
            LoginResultInfo callbackResultInfo = mGson.fromJson(loginResult,
                    LoginResultInfo.class);
            return callbackResultInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Serialises the map to JSON and publishes it on the given topic at MQTT QoS 0, which means at
     * most once with no acknowledgement. Nothing is sent when there is no connection manager
     * instance, and exceptions are printed, not thrown.
     */
    public static void publishMap(String topic, Map<Object, Object> map) {
        try {
            IotConnectionManager iotConn = IotConnectionManager.getInstance();
            if (iotConn != null) {
                Gson gson=new Gson();
                String content = gson.toJson(map);
                Logger2.logDebug(topic+"-发送话题",content);
                iotConn.getMqttManager().publishString(content, topic, AWSIotMqttQos.QOS0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the login parameters. User_Account is the full number from
     * PhoneRegionUtils.buildFullNumber, and Signature is computed over the app key, that same full
     * number, the timestamp and the request id, so the signed values match the ones sent beside
     * it.
     */
    private static HashMap<String, Object> buildSignedParams(String area,
                                                             String phoneOrLoginName) {
        HashMap<String, Object> params = new HashMap<>();
        // Each call gets its own random request id, so a retried login is signed afresh.
        String requestId = UUID.randomUUID().toString();
        // The timestamp is whole seconds since the epoch, truncated: 1700000000999 ms becomes
        // 1700000000.
        long timestamp = System.currentTimeMillis() / 1000L;

        String signature = SignatureUtils.generateSignature(AppConstants.APP_KEY,
                PhoneRegionUtils.buildFullNumber(phoneOrLoginName, area),
                timestamp, requestId);

        params.put("User_Account",PhoneRegionUtils.buildFullNumber(phoneOrLoginName, area));
        // App_Id is sent, while APP_KEY is only fed into the signature and is not put into the
        // map.
        params.put("App_Id", AppConstants.APP_ID);
        params.put("Timestamp", timestamp);
        params.put("Request_Id", requestId);
        params.put("Signature", signature);
        return params;
    }

    /**
     * 添加当前时区距离0时区的偏移值
     *
     * @param parameters 要写入偏移值的参数
     * @param isSend     为 false 时不写入
     */
    public static void addTimezoneOffset(Map<String, Object> parameters, boolean isSend) {
        TimeZone tz = TimeZone.getDefault();
        // The offset is taken for the current instant, so any daylight saving time in effect now
        // is included; UTC+5:30 gives 19800 seconds.
        int utcoffset = tz.getOffset(System.currentTimeMillis()) / 1000;
        int offset_hours = utcoffset / 3600;
        // Java's % keeps the sign of the dividend, so both parts share one sign: 19800 gives 5
        // hours and 30 minutes, and -12600 (UTC-3:30) gives -3 hours and -30 minutes.
        int offset_minutes = (utcoffset % 3600) / 60;
            // The offset is always computed, but with isSend false the map is left unchanged,
            // which is the case in setWorkingStatus's call.
            if (isSend) {
                parameters.put("offset_hours", offset_hours);
                parameters.put("offset_minutes", offset_minutes);

            }
    }

    /**
     * Publishes a direction command to the per-device topic at QoS 0. The command is lower-cased,
     * and the timestamp is sent as a string of milliseconds, not as a number. Any exception is
     * printed and swallowed, so the caller gets no sign of failure.
     */
    public static void sendDirectionControl(String controlstr, String mId) {
        try {
            String topic = "grit_tech/notify/app_2_device/" + mId;
            HashMap<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("notify_info", "direction_control");
            parameters.put("command", controlstr.toLowerCase());
            parameters.put("timestamp_ms", String.valueOf(System.currentTimeMillis()));
            Gson gson = new Gson();
            String mData = gson.toJson(parameters);
            Logger2.logDebug("发送方向控制消息", topic + "-----" + mData);
            IotConnectionManager iotConn = IotConnectionManager
                    .getInstance();

            iotConn.getMqttManager().publishString(mData, topic, AWSIotMqttQos.QOS0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the parameters as the desired state of thing mId and returns the shadow service's
     * response body as text. It returns null when there is no connection manager instance and the
     * string "error" on any exception, so callers must handle three kinds of result.
     */
    public static String updateShadow(String mId, Map<String, Object> parameters) {
        String resultString = "";
        try {
            IotConnectionManager connectionManager = IotConnectionManager.getInstance();
            if (connectionManager == null) {
                return null;
            }
            Gson gson = new Gson();
            String content = gson.toJson(parameters);
            UpdateThingShadowRequest updateThingShadowRequest = new UpdateThingShadowRequest().withThingName(mId);
            // For example, parameters {"a":1} become {"state":{"desired":{"a":1}}}; only the keys
            // in the map are sent.
            String payload = "{\"state\":{\"desired\":" + content + "}}";
            updateThingShadowRequest.setPayload(ByteBuffer.wrap(payload.getBytes()));
            UpdateThingShadowResult result = connectionManager.getDataClient().updateThingShadow(updateThingShadowRequest);
            // Copies the remaining bytes of the response payload into an array so they can be
            // decoded into a String.
            byte[] bytes = new byte[result.getPayload().remaining()];
            result.getPayload().get(bytes);
            resultString = new String(bytes);
            logRequestAndResponse(payload, resultString);
        } catch (InvalidRequestException invalidRequest) {
            Logger2.logDebug("控制出错: ", invalidRequest.getMessage());
            resultString = "error";
        } catch (Exception e) {
            Logger2.logDebug("控制出错: ", e.getMessage());
            resultString = "error";
        }

        return resultString;

    }

    /**
     * Follows the same flow and returns the same values as updateShadow (null, "error" or the
     * response text), and also logs the serialised map before sending it.
     */
    public static String updateWallShadow(String mId, Map<String, Object> parameters) {

        String resultString = "";
        try {
            IotConnectionManager connectionManager = IotConnectionManager.getInstance();
            if (connectionManager == null) {
                return null;
            }
            Gson gson = new Gson();
            String content = gson.toJson(parameters);
            Logger2.logDebug("wallShadowUpdate: ", "虚拟墙：" + content);
            UpdateThingShadowRequest updateThingShadowRequest = new UpdateThingShadowRequest().withThingName(mId);
            String payload = "{\"state\":{\"desired\":" + content + "}}";
            updateThingShadowRequest.setPayload(ByteBuffer.wrap(payload.getBytes()));
            UpdateThingShadowResult result = connectionManager.getDataClient().updateThingShadow(updateThingShadowRequest);
            byte[] bytes = new byte[result.getPayload().remaining()];
            result.getPayload().get(bytes);
            resultString = new String(bytes);
            logRequestAndResponse(payload, resultString);
        } catch (InvalidRequestException invalidRequest) {
            Logger2.logDebug("控制出错: ", invalidRequest.getMessage());
            resultString = "error";
        } catch (Exception e) {
            Logger2.logDebug("控制出错: ", e.getMessage());
            resultString = "error";
        }

        return resultString;

    }

    /**
     * Reads the shadow document of thing mId with the given client and returns it as text. On
     * failure it returns the exception message instead, which may be null, so the return type
     * alone does not separate an error from a shadow.
     */
    public static String getShadow(String mId, AWSIotDataClient client) {
        String resultString = "";
        try {
            GetThingShadowRequest shadowRequest = new GetThingShadowRequest().withThingName(mId);
            GetThingShadowResult result = client.getThingShadow(shadowRequest);
            byte[] bytes = new byte[result.getPayload().remaining()];
            result.getPayload().get(bytes);
            resultString = new String(bytes);
            Logger2.logDebug("获取到shadow: ", resultString);
        } catch (Exception e) {
            Logger2.logDebug("ThingShadowRequest_error_resultString: ", e.getMessage());
            resultString = e.getMessage();
        }
        return resultString;
    }

    /**
     * Looks up thing metadata through the connection manager's IoT client. It returns null when
     * there is no connection manager, when the call throws, or when it yields no result.
     */
    public static DescribeThingResult describeThing(String m_car_id) {
        try {
            IotConnectionManager connectionManager = IotConnectionManager.getInstance();
            if (connectionManager == null) {
                return null;
            }
            DescribeThingRequest describeThingRequest = new DescribeThingRequest();
            describeThingRequest.withThingName(m_car_id);
            DescribeThingResult describeThingResult = connectionManager.getIotClient().describeThing(describeThingRequest);
            if (describeThingResult != null) {
                return describeThingResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Sets only working_status in the desired state; status "s" produces
     * {"state":{"desired":{"working_status":"s"}}}. Return values follow updateShadow: null,
     * "error" or the response text.
     */
    public static String setWorkingStatus(String deviceName, String status) {
        String resultString = "";
        try {
            IotConnectionManager connectionManager = IotConnectionManager.getInstance();
            if (connectionManager == null) {
                return null;
            }
            UpdateThingShadowRequest updateThingShadowRequest = new UpdateThingShadowRequest().withThingName(deviceName);
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("working_status", status);
            // With isSend false this call adds nothing, so no timezone keys are sent.
            addTimezoneOffset(parameters, false);
            Gson gson = new Gson();
            String content = gson.toJson(parameters);
            String payload = "{\"state\":{\"desired\":" + content + "}}";
            updateThingShadowRequest.setPayload(ByteBuffer.wrap(payload.getBytes()));
            UpdateThingShadowResult result = connectionManager.getDataClient().updateThingShadow(updateThingShadowRequest);
            byte[] bytes = new byte[result.getPayload().remaining()];
            result.getPayload().get(bytes);
            resultString = new String(bytes);
            logRequestAndResponse(payload, resultString);
        } catch (InvalidRequestException invalidRequest) {
            Logger2.logDebug("控制出错: ", invalidRequest.getMessage());
            resultString = "error";
        } catch (Exception e) {
            Logger2.logDebug("控制出错: ", e.getMessage());
            resultString = "error";
        }

        return resultString;
    }

    /**
     * Works like updateShadow for a map of string values, which Gson writes as JSON strings, for
     * example {"k":"1"} and not {"k":1}.
     */
    public static String updateShadowWithMap(String deviceName, Map<String, String> parameters) {
        String resultString = "";
        try {
            IotConnectionManager connectionManager = IotConnectionManager.getInstance();
            if (connectionManager == null) {
                return null;
            }
            Gson gson = new Gson();
            String content = gson.toJson(parameters);
            UpdateThingShadowRequest updateThingShadowRequest = new UpdateThingShadowRequest().withThingName(deviceName);
            String payload = "{\"state\":{\"desired\":" + content + "}}";
            updateThingShadowRequest.setPayload(ByteBuffer.wrap(payload.getBytes()));
            UpdateThingShadowResult result = connectionManager.getDataClient().updateThingShadow(updateThingShadowRequest);
            byte[] bytes = new byte[result.getPayload().remaining()];
            result.getPayload().get(bytes);
            resultString = new String(bytes);
            logRequestAndResponse(payload, resultString);
        } catch (InvalidRequestException invalidRequest) {
            Logger2.logDebug("控制出错: ", invalidRequest.getMessage());
            resultString = "error";
        } catch (Exception e) {
            Logger2.logDebug("控制出错: ", e.getMessage());
            resultString = "error";
        }

        return resultString;
    }

    /**
     * Publishes a send_map notice carrying the account at QoS 0. It is skipped when there is no
     * connection manager, and exceptions are printed, not thrown.
     */
    public static void sendUserNotify(Context context, String m_car_id, String thingName, String accout) {
        try {
            // The topic is "SDK/device_change/notify/" followed by m_car_id, "/" and thingName.
            // The context argument is not read.
            String topic = "SDK/device_change/notify/" + m_car_id +
                    "/" + thingName;
            HashMap<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("Notify_Info", "send_map");
            parameters.put("User_Account", accout);
            Gson gson = new Gson();
            String mData = gson.toJson(parameters);
            Logger2.logDebug("向话题发送消息", mData);
            IotConnectionManager iotConn = IotConnectionManager
                    .getInstance();
            if (iotConn != null) {
                iotConn.getMqttManager().publishString(mData, topic, AWSIotMqttQos.QOS0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs both values through Gson. Callers pass Strings, so Gson writes them as quoted JSON
     * string literals with the inner quotes escaped, and the log shows "{\"state\":...}" instead
     * of raw JSON. Serialisation errors are caught here and logged.
     */
    private static void logRequestAndResponse(Object request, Object response) {
        try {
            Gson gson = new Gson();
            final String requestBody = gson.toJson(request);
            final String requestResult = gson.toJson(response);
            Logger2.logDebug("请求内容：", requestBody);
            Logger2.logDebug("请求结果：", requestResult);
        } catch (Exception e) {
            Logger2.logDebug("请求体或结果不符合json", "");
            e.printStackTrace();
        }
    }


    /**
     * Shadow update with an explicit client that reports through a ResponseBean. On success the
     * status is "1" and the object holds the response text; on failure the status is "-100" and
     * the info holds "error:" plus the exception message.
     */
    public static ResponseBean<String> postShadowUpdate(String mDeviceId, HashMap<String, Object> parameters, boolean isSend, AWSIotDataClient client) {

        ResponseBean<String> result = new ResponseBean<>();
        String resultString = "";
        try {

            UpdateThingShadowRequest updateThingShadowRequest = new UpdateThingShadowRequest().withThingName(mDeviceId);
            // When isSend is true, offset_hours and offset_minutes are written into the caller's
            // own map, so the caller sees them afterwards and a reused map keeps them.
            if (isSend) addTimezoneOffset(parameters, isSend);
            Gson gson = new Gson();
            String content = gson.toJson(parameters);
            String payload = "{\"state\":{\"desired\":" + content + "}}";
            // getBytes() encodes the payload with the platform default charset.
            updateThingShadowRequest.setPayload(ByteBuffer.wrap(payload.getBytes()));
            UpdateThingShadowResult updateResult = client.updateThingShadow(updateThingShadowRequest);
            byte[] bytes = new byte[updateResult.getPayload().remaining()];
            updateResult.getPayload().get(bytes);
            resultString = new String(bytes);

            Logger2.logDebug(mDeviceId+"控制结果: ", resultString);

        } catch (Exception e) {
            Logger2.logDebug(mDeviceId+"控制失败2: ", e.getMessage());
            e.printStackTrace();
            result.setInfo("error:" + e.getMessage());
            result.setStatus("-100");
            return result;
        }
        result.setStatus("1");
        result.setObject(resultString);
        return result;
    }


    /**
     * Invokes SDK_Admin_Delete_Device_Contact and stores the result's toString as the object. The
     * status is "1" when Request_Result is "success" ignoring case, and "-100" otherwise. If the
     * call throws, this method sets neither the object nor the status, and the ResponseBean keeps
     * its initial values.
     */
    public static ResponseBean<String> deleteContact(DeleteContactRequestInfo requestInfo, LambdaInvokerFactory lambdaFactory) {

        ResponseBean<String> responseBean = new ResponseBean<>();


        try {
            DeleteContactResultInfo resultInfo = lambdaFactory
                    .build(LambdaFunctionInterface.class).SDK_Admin_Delete_Device_Contact(requestInfo);

            responseBean.setObject(resultInfo.toString());
            if (resultInfo.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatus("1");

            } else {
                responseBean.setStatus("-100");

            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        return responseBean;
    }

    /**
     * Invokes SDK_Admin_Share_Device. The status is "1" for a "success" Request_Result, ignoring
     * case, and "-100" for any other result or any exception.
     */
    public static ResponseBean<String> shareDevice(ShareDeviceRequestInfo shareDeviceRequestInfo, LambdaInvokerFactory lambdaFactory) {

        ResponseBean<String> result = new ResponseBean<>();
        try {
            final BaseLambdaResultInfo resultInfo = lambdaFactory
                    .build(LambdaFunctionInterface.class).SDK_Admin_Share_Device(shareDeviceRequestInfo);
            result.setObject(resultInfo.toString());
            Logger2.logDebug("添加联系人结果", resultInfo.toString());
            if (resultInfo.getRequest_Result().equalsIgnoreCase("success")) {
                result.setStatus("1");
            } else {
                result.setStatus("-100");

            }
        } catch (LambdaFunctionException lambdaFailed) {
            result.setStatus("-100");
        } catch (Exception e2) {
            result.setStatus("-100");
        }
        return result;
    }

    /**
     * Queries the appointments of a thing. The bean starts with error status, so any failure,
     * exceptions included, leaves it that way; only a "success" Request_Result switches it to OK.
     * The parsed result is kept as the object even when it is not a success.
     */
    public static ResponseBean<QueryBespokeResult> queryBespoke(QueryBespokeRequest request, LambdaInvokerFactory lambdaFactory) {

        ResponseBean<QueryBespokeResult> bean = new ResponseBean<>();
        bean.setStatusError();
        try {

            final QueryBespokeResult bespokeResult =
                    lambdaFactory
                            .build(LambdaFunctionInterface.class)
                            .SDK_User_Query_Auto_By_Thing(request);
            Logger2.logDebug("预约查询结果：", new Gson().toJson(bespokeResult));

            bean.setObject(bespokeResult);
            if (bespokeResult.getRequest_Result().equalsIgnoreCase("success")) {
                bean.setStatusOK();
            }


        } catch (Exception e) {
            Logger2.logDebug("预约查询异常：", "");
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * Follows the queryBespoke pattern for SDK_User_Delete_Auto_By_AutoId: error status unless the
     * result reports success. It logs through the shared GsonHolder instance.
     */
    public static ResponseBean<BaseLambdaResultInfo> deleteBespoke(DeleteBespokeRequest delete, LambdaInvokerFactory lambdaFactory) {

        ResponseBean<BaseLambdaResultInfo> bean = new ResponseBean<>();
        bean.setStatusError();

        try {

            final BaseLambdaResultInfo bespokeResult =
                    lambdaFactory
                            .build(LambdaFunctionInterface.class)
                            .SDK_User_Delete_Auto_By_AutoId(delete);

            Logger2.logDebug("删除aws预约结果：", GsonHolder.getGson().toJson(bespokeResult));

            bean.setObject(bespokeResult);
            if (bespokeResult.getRequest_Result().equalsIgnoreCase("success")) {
                bean.setStatusOK();
            }


        } catch (Exception e) {
            Logger2.logDebug("删除aws预约异常：", "");
            e.printStackTrace();
        }

        return bean;
    }


    /**
     * Follows the same pattern for SDK_User_Update_Auto_By_AutoId, keeping the result as the
     * object whether or not it succeeded.
     */
    public static ResponseBean<BaseLambdaResultInfo> modifyBespoke(ModifierBespokeRequest modifierBespokeRequest, LambdaInvokerFactory lambdaFactory) {

        ResponseBean<BaseLambdaResultInfo> bean = new ResponseBean<>();
        bean.setStatusError();

        try {

            final BaseLambdaResultInfo bespokeResult =
                    lambdaFactory
                            .build(LambdaFunctionInterface.class)
                            .SDK_User_Update_Auto_By_AutoId(modifierBespokeRequest);
            Logger2.logDebug("修改aws预约结果：", GsonHolder.getGson().toJson(bespokeResult));
            bean.setObject(bespokeResult);
            if (bespokeResult.getRequest_Result().equalsIgnoreCase("success")) {
                bean.setStatusOK();
            }


        } catch (Exception e) {
            Logger2.logDebug("修改aws预约异常：", "");
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * Follows the same pattern for SDK_User_Add_Auto_By_Thing, but logs the result with toString
     * instead of Gson.
     */
    public static ResponseBean<BaseLambdaResultInfo> addBespoke(AddBespokeRequest addBespokeRequest, LambdaInvokerFactory lambdaFactory) {

        ResponseBean<BaseLambdaResultInfo> bean = new ResponseBean<>();
        bean.setStatusError();
        try {
            final BaseLambdaResultInfo bespokeResult =
                    lambdaFactory
                            .build(LambdaFunctionInterface.class)
                            .SDK_User_Add_Auto_By_Thing(addBespokeRequest);
            Logger2.logDebug("添加预约操作结果：", bespokeResult.toString());
            bean.setObject(bespokeResult);
            if (bespokeResult.getRequest_Result().equalsIgnoreCase("success")) {
                bean.setStatusOK();
            }


        } catch (Exception e) {
            Logger2.logDebug("添加预约出现异常", "");
            e.printStackTrace();
        }


        return bean;
    }

    /**
     * A blocking call that CheckVersionTask makes from sendRequest. It returns null when there is
     * no connection manager. Otherwise it returns a bean with error status, unless Request_Result
     * is "success" ignoring case.
     */
    public static ResponseBean<CheckVersionResponse> checkUpgradeVersion(UpVersionRequestInfo upVersionRequestInfo) {
        ResponseBean<CheckVersionResponse> result = new ResponseBean<>();
        result.setStatusError();
        try {
            IotConnectionManager connection = IotConnectionManager.getInstance();
            if (connection == null) {
                return null;
            }
            // Takes the factory from the singleton, where the other Lambda wrappers take it as a
            // parameter.
            LambdaInvokerFactory lambdaFactory = connection.getLambdaFactory();
            CheckVersionResponse versionCheckResultInfo = lambdaFactory
                    .build(LambdaFunctionInterface.class).SDK_Thing_Upgrade_Version_Detection(upVersionRequestInfo);
            result.setObject(versionCheckResultInfo);
            if (versionCheckResultInfo.getRequest_Result().equalsIgnoreCase("success")) {
                result.setStatusOK();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 重命名设备
     *
     * @param context   上下文
     * @param thingName 设备名
     * @param mobile    新的设备昵称
     * @return 是否成功
     */
    public static boolean renameDevice(Context context, String thingName, String mobile) {
        // The connection manager and its Lambda factory must both exist; if either is missing, the
        // method returns false before building any request.
        IotConnectionManager iotConn = IotConnectionManager.getInstance();
        if (iotConn == null) {
            Log.e("request error", "soltavan sdk client is null");
            return false;
        }
        LambdaInvokerFactory lambdaFactory = iotConn.getLambdaFactory();
        if (lambdaFactory == null) {
            Log.e("request error", "soltavan sdk client is null");
            return false;
        }
        DeviceManagerRenameRequest request = new DeviceManagerRenameRequest();
        // Identity and region come from the login info held by UserInfoStore, so a login must have
        // been stored before a rename.
        LoginResultInfo loginResult = UserInfoStore.getInstance(context).getLoginInfo();
        request.setDevice_Manager_Request("rename");
        request.setIdentity_Id(loginResult.getIdentity_Id());
        request.setRegion_Info(loginResult.getRegion_Info());
        request.setThing_Name(thingName);
        request.setThing_New_Nick_Name(mobile);
        DeviceManagerResult result = callDeviceManager(request, lambdaFactory);
        // True only when callDeviceManager returned a result whose Request_Result is "success"
        // ignoring case; a null result gives false.
        return result != null && result.getRequest_Result().equalsIgnoreCase("success");
    }

    /**
     * 删除设备
     *
     * @param context   上下文
     * @param thingName 设备名
     * @return 是否成功
     */
    public static boolean deleteDevice(Context context, String thingName) {
        try {
            IotConnectionManager iotConn = IotConnectionManager.getInstance();
            if (iotConn == null) {
                Log.e("request error", "soltavan sdk client is null");
                return false;
            }
            LambdaInvokerFactory lambdaFactory = iotConn.getLambdaFactory();
            if (lambdaFactory == null) {
                Log.e("request error", "soltavan sdk client is null");
                return false;
            }
            DeviceManagerDeleteRequest request = new DeviceManagerDeleteRequest();
            request.setDevice_Manager_Request("delete");

            LoginResultInfo loginResult = UserInfoStore.getInstance(context).getLoginInfo();
            // Without stored login info the request goes out with only the delete action set, and
            // no identity, region or thing name.
            if(loginResult!=null){

                request.setIdentity_Id(loginResult.getIdentity_Id());
                request.setRegion_Info(loginResult.getRegion_Info());

                request.setThing_Name(thingName);
                // Thing_Region reuses the user's region from the login info.
                request.setThing_Region(loginResult.getRegion_Info());

            }


            DeviceManagerResult result = callDeviceManager(request, lambdaFactory);
            return result != null && result.getRequest_Result().equalsIgnoreCase("success");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, which is reported as false.
        return false;
    }

    /**
     * Invokes Device_Get_Current_Map. The status becomes OK only for a "success" Request_Result,
     * and comparing against the literal means a null field does not throw. This method never sets
     * an error status, and an exception from the call leaves the object unset.
     */
    public static ResponseBean<BaseLambdaResultInfo> getCurrentMap(RequestCurrentMap request, LambdaInvokerFactory lambdaFactory) {

        ResponseBean<BaseLambdaResultInfo> bean=new ResponseBean<>();
        try {
            BaseLambdaResultInfo baseLambdaResultInfo = lambdaFactory
                    .build(LambdaFunctionInterface.class).Device_Get_Current_Map(request);
            bean.setObject(baseLambdaResultInfo);
            if ("success".equalsIgnoreCase(baseLambdaResultInfo.getRequest_Result())) {
                bean.setStatusOK();
            }
            Logger2.logDebug("getCurrentMap：", request.toString());
            Logger2.logDebug("getCurrentMap结果：", baseLambdaResultInfo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

}
