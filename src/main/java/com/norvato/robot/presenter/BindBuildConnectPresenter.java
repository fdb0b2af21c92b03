/*
 * Pairs a new device with the Tuya SDK, either in Wi-Fi AP mode through initAPDevice and start or
 * over BLE through startBleConfig, and then registers it with the app server through bindRobot.
 * Callers must first fill the setters (SSID, password, SDK token, uuid, model, name, type, jump),
 * because bindRobot rejects the bind when sn, type, model, name or jump is empty. onStartBind runs
 * a 100-second countdown that reports progress and, in the end, a timeout, and onStoptBind cancels
 * it. stratBindingResult separately polls the server once a second until it reports the device as
 * validated. The bindRequested flag lets that polling path skip bindRobot once a bind request is
 * already in flight.
 */
package com.norvato.robot.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.uiview.BindBuildConnectView;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BindBuildConnectPresenter extends BasePresenter<BindBuildConnectView> {

    /**
     * Only initAPDevice creates this, so it stays null in the BLE path, and start and stop check
     * for null before using it.
     */
    private ITuyaActivator tuyaActivator;
    /**
     * These start empty, and bindRobot fails with code 998 until setModel, setName and setJump
     * have given them non-empty values.
     */
    private String model = "", name = "", jump = "";
    private String code = "";
    private String type = "";
    /**
     * Filled by setSn or by the device id from an SDK success callback, and used by both the
     * polling query and bindRobot.
     */
    private String sn;
    /**
     * Server session token read once when the presenter is built; it is separate from tuyaToken,
     * which goes only to the SDK.
     */
    private String token = ProscenicApplication.getSharedPreference().token().get();
    private String tuyaToken = "";
    private String apName = "", apPwd = "";
    /**
     * A non-empty uuid marks a BLE pairing, and stop() relies on it to end the BLE configuration.
     */
    private String devUuid = "";
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Set to true by bindRobot just before the server request and reset to false on failure, so
     * polling does not send a second bind while one is pending.
     */
    private boolean bindRequested = false;
    private String username = ProscenicApplication.getSharedPreference().username().get();

    /** 倒计时时间 */
    private long countdownTime = 1000 * 100;
    /**
     * Starts true, and startBleConfig sets it true again; stop() sets it false when a BLE uuid is
     * set, so a BLE onFail that arrives after a deliberate stop is not shown as an error.
     */
    public boolean isStop = true;
    private CountDownTimer downTimer = new CountDownTimer(countdownTime, 1000) { // 参数：总时长,间隔时间单位：毫秒
        // 每隔countDownInterval毫秒会回调一次onTick()方法
        @Override
        public void onTick(long millisUntilFinished) {
            // The progress value is the number of elapsed seconds; for example, with 73,500 ms
            // left, (100,000 - 73,500) / 1000 = 26.
            mvpView.onBindProgress((int)((countdownTime - millisUntilFinished) / 1000));
        }

        @Override
        public void onFinish() {
            // For these two jump values the timeout ends silently, with no failure shown and no
            // call to stop().
            if ("850TP_1".equalsIgnoreCase(jump) || "850TP_2".equalsIgnoreCase(jump)) {
                return;
            }
            mvpView.onBindProgress(100);
            mvpView.onBindFailure(100, context.getResources().getString(R.string.pc_bind_time_out));
            stop();
        }
    };

    public BindBuildConnectPresenter(Context context, BindBuildConnectView mvpView) {
        super(context, mvpView);
    }


    /**初始化 ap 方式绑定设备*/
    public void initAPDevice() {
        LogUtils.d("initAPDevice tuyaToken = " + (TextUtils.isEmpty(tuyaToken) ? "" : "******"));
        // Builds an AP-mode activator from the current SSID, password and SDK token; the countdown
        // is not started here and needs a separate onStartBind call.
        tuyaActivator = TuyaUtils.activator(setBuiler(tuyaToken, ActivatorModelEnum.TY_AP));

        start();
    }

    /**ble 绑定开始*/
    public void startBleConfig() {

        // Reset so that failures from this new BLE run are reported even if an earlier run was
        // stopped.
        isStop = true;
        Long currentHomeId = ProscenicApplication.getSharedPreference().currentHomeId().get();
        Map<String, Object> data = new HashMap();
        data.put("ssid", apName);
        data.put("password", apPwd);
        data.put("token", tuyaToken);
        // The BLE configuration receives the current home id, the device uuid, and a map with the
        // Wi-Fi SSID, password and SDK token.
        TuyaHomeSdk.getBleManager().startBleConfig(currentHomeId,/*homeId*/
                devUuid,/*uuid*/
                data,/*参数*/
                new ITuyaBleConfigListener() {//ITuyaBle配网监听器
                    @Override
                    public void onSuccess(DeviceBean deviceBean) {
                        // On success the view is told that the device was found and bound, stop()
                        // ends the BLE configuration, the SDK device id becomes sn for bindRobot,
                        // and a rename to the chosen name runs whose result is only logged.
                        mvpView.onDeviceFind();
                        mvpView.bindingResultSucced(true);
                        stop();
                        sn = deviceBean.getDevId();
                        bindRobot(sn);
                        //重命名
                        TuyaUtils.getTuyaDevice(sn).renameDevice(name, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                Constant.ldsBindLogger.debug("step4 >>> tuya ------------ renameDevice code = {} , msg = {}", code, error);
                            }

                            @Override
                            public void onSuccess() {
                                Constant.ldsBindLogger.debug("step4 >>> tuya ------------ onSuccess");
                            }
                        });
                    }


                    @Override
                    public void onFail(String code, String msg, Object handle) {
                        // Reports only if stop() has not already cleared isStop, so a failure
                        // caused by our own stop stays quiet.
                        if (mvpView != null && isStop) {
                            mvpView.onBindProgress(100);
                            mvpView.onBindFailure(100, "ble bind error code : " + code + ", msg : " + msg);
                        }
                        // The SDK attempt and the countdown are both ended, whether or not the
                        // failure was shown.
                        stop();
                        onStoptBind();
                    }
                });
    }

    /**开始绑定*/
    public void start() {
        // The token and the Wi-Fi password are masked in the log and show only whether they are
        // empty.
        Constant.ldsBindLogger.debug("step1 >>> tuya ------------ start bind username= {}",username);
        Constant.ldsBindLogger.debug("step1 >>> tuya ------------ start bind jump= {}",jump);
        Constant.ldsBindLogger.debug("step1 >>> tuya ------------ start bind model= {}", model);
        Constant.ldsBindLogger.debug("step1 >>> tuya ------------ start bind tuyaToken= {}", TextUtils.isEmpty(tuyaToken) ? "" : "******");
        Constant.ldsBindLogger.debug("step1 >>> tuya ------------ start bind apSsid= {}", apName);
        Constant.ldsBindLogger.debug("step1 >>> tuya ------------ start bind apSsidPwd= {}", TextUtils.isEmpty(apPwd) ? "" : "******");
        // In the BLE path the activator is null unless initAPDevice ran earlier, so this call then
        // only writes the log.
        if (tuyaActivator != null)
            tuyaActivator.start();
    }

    /**停止配网*/
    public void stop() {
        // Handles both modes in one call, because each branch only runs when its activator or uuid
        // is present.
        if (tuyaActivator != null) {
            tuyaActivator.stop();
        }
        if (!TextUtils.isEmpty(devUuid)) {
            isStop = false;
            TuyaHomeSdk.getBleManager().stopBleConfig(devUuid);
        }
    }

    /**配网相关参数配置*/
    private ActivatorBuilder setBuiler(String token, ActivatorModelEnum activatorModel) {
        // The builder carries the SSID, the password, the chosen mode, a timeout value of 100 and
        // the SDK token, and its listener routes the results into bindRobot or onBindFailure.
        return new ActivatorBuilder().setSsid(apName)
                .setContext(context).setPassword(apPwd)
                .setActivatorModel(activatorModel)
                .setTimeOut(100)
                .setToken(token)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // An SDK error ends pairing and the countdown first, then shows failure
                        // with progress 100 and the SDK code and message.
                        stop();
                        onStoptBind();
                        if (mvpView != null) {
                            mvpView.onBindProgress(100);
                            mvpView.onBindFailure(100, "tuya bind error code : " + errorCode + ", msg : " + errorMsg);
                        }
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        // On activation the SDK device id becomes sn and is sent to bindRobot, and
                        // the rename result is only logged.
                        stop();
                        sn = devResp.getDevId();
                        bindRobot(sn);
                        //重命名
                        TuyaUtils.getTuyaDevice(sn).renameDevice(name, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                Constant.ldsBindLogger.debug("step4 >>> tuya ------------ renameDevice code = {} , msg = {}", code, error);
                            }

                            @Override
                            public void onSuccess() {
                                Constant.ldsBindLogger.debug("step4 >>> tuya ------------ onSuccess");
                            }
                        });

                    }

                    @Override
                    public void onStep(String step, Object data) {
                        // Only these two step names reach the view; all other steps are ignored.
                        if ("device_find".equals(step)) {
                            mvpView.onDeviceFind();
                            Constant.ldsBindLogger.debug("step1 >>> tuya ------------ bind step = {}", step);

                        }
                        if ("device_bind_success".equals(step)) {
                            mvpView.bindingResultSucced(true);
                            Constant.ldsBindLogger.debug("step2 >>> tuya ------------ bind onStep = {}", step);
                        }
                    }
                });
    }


    /**倒计时开始*/
    public void onStartBind(){
        // Must be called on its own; neither pairing path starts the countdown.
        downTimer.start();
    }

    /**取消倒计时*/
    public void onStoptBind(){
        if (downTimer != null) {
            downTimer.cancel();
        }
    }

    /**开启定时任务查询绑定结果*/
    public void stratBindingResult() {
        // 关闭仍在运行的循环任务
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdownNow();
        }else {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }

        //创建一个定时任务对象
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        //执行定时任务
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             try {
                                                                 //判断网络连接如果断网则不执行网络请求
                                                                 if (NetworkUtils.isConnected()) {
                                                                     bindingResult();
                                                                 }
                                                             } catch (Exception e) {
                                                             }
                                                         }
                                                     },
                0,
                1,
                TimeUnit.SECONDS);
    }

    /**
     * Ends polling; it is called once the server reports the device as validated.
     */
    public void sotpBindingResult() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
    }

    /** 绑定结果校验 */
    private void bindingResult() {
        Constant.ldsBindLogger.debug("step3 >>> appInit/bindingResult -----------");
        // Asks the server whether sn is validated for this user; a failure is only logged, and the
        // next tick tries again.
        addSubscription(apiStores.bindingResult(token, username, sn), new ApiCallback<Map<String,Boolean>>(context) {

            @Override
            public void onSuccess(int code, String msg, Map<String,Boolean> model) {
                Constant.ldsBindLogger.debug("step3 >>>> appInit/bindingResult  onSuccess model =  {} ", JSON.toJSONString(model));
                // Once the device is validated, polling stops; if a bind request was already sent,
                // nothing more happens, otherwise success is shown and bindRobot is called.
                if (model.get("validated")) {
                    sotpBindingResult();
                    if (bindRequested) {
                        return;
                    }
                    mvpView.bindingResultSucced(true);
                    bindRobot(sn);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Constant.ldsBindLogger.debug("step3 >>>> appInit/bindingResult  onFailure  code = {} , msg =  {} ", code, msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /** 通用绑定 */
    public void bindRobot(String sn) {
        // All five values are required, and a missing one fails with code 998 and cancels the
        // countdown without sending any request.
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(type) || TextUtils.isEmpty(model) || TextUtils.isEmpty(name) || TextUtils.isEmpty(jump)) {
            mvpView.onBindFailure(998, context.getString(R.string.pc_device_type_wrong));
            onStoptBind();
            return;
        }

        bindRequested = true;
        Map<String, Object> roborInfo = new HashMap<>();
        roborInfo.put("username", username);
        roborInfo.put("sn", sn);
        roborInfo.put("type", type);
        roborInfo.put("model", model);
        roborInfo.put("bindingName", name);
        roborInfo.put("jump", jump);
        // The optional code goes into the request only when it is non-empty.
        if (!Utils.isStringEmpty(code)) {
            roborInfo.put("code", code);
        }

        Constant.ldsBindLogger.debug("step4 >>>> appInit/binding 入参 param =  {} ", roborInfo);
        // Success passes the server code and message to the view and cancels the countdown;
        // failure clears bindRequested so that the polling path may try bindRobot again.
        addSubscription(apiStores.binding(token, roborInfo), new ApiCallback<Map<String,Integer>>(context) {

            @Override
            public void onSuccess(int code, String msg, Map<String,Integer> modle) {
                Constant.ldsBindLogger.debug("step4 >>>> onSuccess binding  model =  {} ", JSON.toJSONString(modle));
                mvpView.onBindSucced(code , msg);
                onStoptBind();
            }

            @Override
            public void onFailure(int code, String msg) {
                bindRequested = false;
                mvpView.onBindFailure(code, msg);
                onStoptBind();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }

    public void setTuyaToken(String tuyaToken) {
        this.tuyaToken = tuyaToken;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public void setApPwd(String apPwd) {
        this.apPwd = apPwd;
    }

    public void setDevUuid(String devUuid) {
        this.devUuid = devUuid;
    }
}
