/*
 * Static facade over TuyaHomeSdk: init sets the SDK up, then the account calls (verification
 * codes, phone or email registration, login, password reset, logout), device lookups, activation
 * tokens, timer tasks, generic API requests and OTA queries each forward their arguments to the
 * matching SDK instance. Results come back only through the caller's callback, and every account
 * method returns without calling the SDK when that callback is null. The only shared state is the
 * preferences handle read at class load, which getTuyaToken uses for the current home id.
 */
package com.norvato.robot.util;

import android.app.Application;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norvato.ProscenicApplication;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.IGetAllTimerWithDevIdCallback;
import com.tuya.smart.sdk.api.IGetDeviceTimerStatusCallback;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

/**
 * 涂鸦工具类
 */
public class TuyaUtils {

    private final static String TAG = "TuyaUtils";
    public static String COUNTRY_ABBR;

    /**
     * Read once when the class is first loaded and kept; getTuyaToken depends on it being non-null
     * at that moment.
     */
    private static SharedPreferencesInterface_ sharedPreferences = ProscenicApplication.getSharedPreference();

    /**
     * Hands the Application to the SDK and switches SDK debug mode on.
     */
    public static void init(Application application) {
        TuyaHomeSdk.init(application);
        TuyaHomeSdk.setDebugMode(true);
    }

    public static void outLogin() {
        // Releases the SDK user instance through onDestroy; unlike logout it takes no callback, so
        // no result is reported.
        TuyaHomeSdk.getUserInstance().onDestroy();
    }

    public static void onDestroy() {
    }

    /**
     * 监听获取登录需要的状态回调，listener为空时不做处理
     */
    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        // A null listener leaves any listener registered earlier in place rather than clearing it.
        if (listener == null) {
            return;
        }
        TuyaHomeSdk.setOnNeedLoginListener(listener);
    }

    /**
     * 获取验证码(手机号码)
     */
    public static void getValidateCode(String countryCode, String userName, IValidateCallback callback) {
        if (callback == null) {
            return;
        }
        Constant.loginLogger.debug("重置密码   发送验证码  手机获取验证码 userName = {},countryCode ={}", userName, countryCode);
        TuyaHomeSdk.getUserInstance().getValidateCode(countryCode, userName, callback);

    }

    /**
     * 手机号注册
     */
    public static void registerAccountWithPhone(String countryCode, String phone, String passwd, String code, IRegisterCallback callback) {
        if (callback == null) {
            return;
        }
        TuyaHomeSdk.getUserInstance().registerAccountWithPhone(countryCode, phone, passwd, code, callback);
    }

    /**
     * 手机登录接口
     */
    public static void loginWithPhonePassword(String countryCode, String phone, String passwd, ILoginCallback callback) {
        if (callback == null) {
            return;
        }
        // The password is replaced by the literal *** in this log line so it is not written out;
        // the reset and email-login logs mask passwords the same way.
        Constant.loginLogger.debug("调用涂鸦邮手机录接口 countryCode = {},phone = {} , passwd = {}", countryCode, phone, "***");
        TuyaHomeSdk.getUserInstance().loginWithPhonePassword(countryCode, phone, passwd, callback);
    }

    /**
     * 手机重置密码
     */
    public static void resetPhonePassword(String countryCode, String phone, String phoneCode, String newPassword, IResetPasswordCallback callback) {
        if (callback == null) {
            return;
        }
        Constant.loginLogger.debug("重置密码   手机重置密码   phone = {},phonecode = {},newPasswd ={},countryCode ={}", phone, phoneCode, "***", countryCode);
        TuyaHomeSdk.getUserInstance().resetPhonePassword(countryCode, phone, phoneCode, newPassword, callback);
    }

    /**
     * 发送邮箱验证码
     */
    public static void getRegisterEmailValidateCode(String countryCode, String email, IResultCallback callback) {
        if (callback == null) {
            return;
        }
        // This request logs through Constant.bluetoothLogger, not the login logger used by the
        // other account calls.
        Constant.bluetoothLogger.debug("发送邮箱验证码 COUNTRY_CODE = {}", countryCode);
        TuyaHomeSdk.getUserInstance().getRegisterEmailValidateCode(countryCode, email, callback);
    }

    /**
     * 邮箱注册
     */
    public static void registerAccountWithEmail(String countryCode, String email, String passwd,
                                                String code, IRegisterCallback callback) {
        if (callback == null) {
            return;
        }
        TuyaHomeSdk.getUserInstance().registerAccountWithEmail(countryCode, email, passwd, code, callback);
    }

    /**
     * 邮箱登录
     */
    public static void loginWithEmail(String countryCode, String email, String passwd,
                                      ILoginCallback callback) {

        if (callback == null) {
            // Only this method logs when the callback is null; the others return silently.
            Constant.loginLogger.debug("callback == null");
            return;
        }
        Constant.loginLogger.debug("调用涂鸦邮箱登录接口 countryCode = {},email = {} , passwd = {}", countryCode, email, "***");
        TuyaHomeSdk.getUserInstance().loginWithEmail(countryCode, email, passwd, callback);
    }

    /**
     * 获取验证码（邮箱号码）
     */
    public static void getEmailValidateCode(String countryCode, String userName, IValidateCallback callback) {
        if (callback == null) {
            return;
        }
        Constant.loginLogger.debug("重置密码   发送验证码  邮箱获取验证码 userName = {},countryCode ={}", userName, countryCode);
        TuyaHomeSdk.getUserInstance().getEmailValidateCode(countryCode, userName, callback);

    }

    /**
     * 邮箱重置密码
     */
    public static void resetEmailPassword(String countryCode, String email, String EmailCode, String newPassword, IResetPasswordCallback callback) {
        if (callback == null) {
            return;
        }
        Constant.loginLogger.debug("重置密码   邮箱重置密码   email = {},emailCode = {},newPasswd ={},countryCode ={}", email, EmailCode, "***", countryCode);
        TuyaHomeSdk.getUserInstance().resetEmailPassword(countryCode, email, EmailCode, newPassword, callback);
    }

    /**
     * 登出
     */
    public static void logout(ILogoutCallback callback) {
        if (callback == null) {
            return;
        }
        TuyaHomeSdk.getUserInstance().logout(callback);
    }

    /**
     * 返回一个激活器
     */
    public static ITuyaActivator activator(ActivatorBuilder builder) {
        // Only builds the activator from the caller's builder; nothing here starts it.
        return TuyaHomeSdk.getActivatorInstance().newActivator(builder);
    }

    /**
     * 获取激活令牌
     */
    public static void getTuyaToken(ITuyaActivatorGetToken token) {
        // The home id comes from the stored current-home preference; token is the callback that
        // receives the activator token.
        Long homeId = sharedPreferences.currentHomeId().get();
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, token);
    }

    /**
     * 获取设备bean
     */
    public static DeviceBean getDevice(String devId) {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    /**
     * 移除设备
     */
    public static void removeDevice(DeviceBean bean, IResultCallback callback) {
        // bean must be non-null since its device id is read; the device instance is created for
        // that id and not kept.
        TuyaHomeSdk.newDeviceInstance(bean.getDevId()).removeDevice(callback);
    }

    /**
     * 新建一个设备类
     */
    public static ITuyaDevice getTuyaDevice(String devId) {
       return TuyaHomeSdk.newDeviceInstance(devId);
    }
    /**
     * 获取dps
     */
    public static Map<String, Object> getDp(String devId) {
        // Logs the whole dp map as JSON at info level on every call, then returns it unchanged.
        Map<String, Object> dps = TuyaHomeSdk.getDataInstance().getDps(devId);
        Log.i(TAG, "getDps-------" + JSON.toJSONString(dps));
        return dps;
    }
    /**************************************定时器部分API****************************************************/

    /**
     * 获取设备的所有定时器信息
     */
    public static void getAllTimerWithDeviceId(String devId, IGetAllTimerWithDevIdCallback callback) {
        // The timer methods forward to TuyaHomeSdk's timer manager unchanged; unlike the account
        // methods they pass a null callback through without checking.
        TuyaHomeSdk.getTimerManagerInstance().getAllTimerWithDeviceId(devId, callback);
    }

    /**
     * 获取该定时任务下所有定时器
     *
     * @param taskId 任务id
     */
    public static void getTimerWithTask(String devId, String taskId, IGetTimerWithTaskCallback callback) {
        Logger.i("getTimerWithTask", "获取定时任务下所有定时器"+taskId);
        TuyaHomeSdk.getTimerManagerInstance().getTimerWithTask(devId, taskId, callback);
    }

    /**
     * 添加该定时任务下的某个新的定时器
     */
    public static void addTimerWithTask(String devId, String taskId, String loops, Map<String, Object> actions, String time, IResultStatusCallback callback) {
        // loops, actions and time reach the SDK as given; no format check happens here.
        TuyaHomeSdk.getTimerManagerInstance().addTimerWithTask(devId, taskId, loops, actions, time, callback);
    }


    /**
     * 获取所有定时任务信息
     */
    public static void getTimerTaskStatusWithDeviceId(String devId, IGetDeviceTimerStatusCallback callback) {
        TuyaHomeSdk.getTimerManagerInstance().getTimerTaskStatusWithDeviceId(devId, callback);
    }

    /**
     * 更新指定定时器
     */
    public static void updateTimerWithTask(String devId, String taskId, String timerId, String loops, String time, IResultStatusCallback callback) {
        TuyaHomeSdk.getTimerManagerInstance().updateTimerWithTask(devId, taskId, timerId, loops, time, callback);
    }

    /**
     * 该定时任务下的所有定时器状态 开 / 关
     */
    public static void updateTimerTaskStatusWithTask(String devId, String taskId, int value, IResultStatusCallback callback) {
        // Takes an int status for the whole task, whereas updateTimerStatusWithTask below takes a
        // boolean for one timer.
        TuyaHomeSdk.getTimerManagerInstance().updateTimerTaskStatusWithTask(devId, taskId, value, callback);
    }

    /**
     * 更新单独定时器状态
     */
    public static void updateTimerStatusWithTask(String devId, String taskId, String timerId, boolean status, IResultStatusCallback callback) {
        TuyaHomeSdk.getTimerManagerInstance().updateTimerStatusWithTask(devId, taskId, timerId, status, callback);
    }

    /**
     * 移除定时器
     */
    public static void removeTimerWithTask(String devId, String taskId, String timerId, IResultStatusCallback callback) {
        TuyaHomeSdk.getTimerManagerInstance().removeTimerWithTask(devId, taskId, timerId, callback);
    }

    /**********************************请求API部分****************************************************/

    /**
     * @param apiName  API名字
     * @param version  API版本号
     * @param postData 请求数据(Map 容器 类似)
     * @param clazz    解析对象
     * @param callback 请求回调
     * @param <T>      响应泛型
     */
    public static <T> void requestWithApiName(
            String apiName,
            String version,
            Map<String, Object> postData,
            Class<T> clazz,
            ITuyaDataCallback<T> callback) {
        // The response is parsed into clazz and handed to callback as T; nothing is returned here.
        TuyaHomeSdk.getRequestInstance().requestWithApiName(apiName, version, postData, clazz, callback);
    }

    public static <T> void requestWithApiNameWithoutSession(
            String apiName,
            String version,
            Map<String, Object> postData,
            Class<T> clazz,
            ITuyaDataCallback<T> callback) {
        // Same arguments as requestWithApiName, forwarded to the SDK's
        // requestWithApiNameWithoutSession instead.
        TuyaHomeSdk.getRequestInstance().requestWithApiNameWithoutSession(apiName, version, postData, clazz, callback);
    }


    /**********************************设备固件升级相关API****************************************************/

    /**
     * 获取设备OTA升级信息
     *
     * @param devId    设备ID
     * @param callback 回调函数
     */
    public static void newOTAInstance(String devId, IGetOtaInfoCallback callback) {
        // Both overloads get an OTA instance for devId from TuyaHomeSdk.newOTAInstance without
        // keeping it; this one queries upgrade info into the callback.
        TuyaHomeSdk.newOTAInstance(devId).getOtaInfo(callback);
    }

    /**
     * 升级事件监听
     */
    public static void newOTAInstance(String devId, IOtaListener listener) {
        // Attaches the listener for upgrade events to the instance obtained for devId.
        TuyaHomeSdk.newOTAInstance(devId).setOtaListener(listener);
    }

    public static void setLatAndLong(DeviceBean mDev) {

    }
}
