/*
 * Drives provisioning and binding of a new device to Wi-Fi, and shows its progress. initView
 * starts one of two modes. In EZ mode the presenter first fetches a token, then getTokenSuccess
 * calls initEZDevice. In AP mode initAPDevice is called with the passed aptoken. The presenter
 * reports back through the TuyaBindView callbacks: onStep and progressUpdate tick the checklist
 * and the progress circle, and activeSuccess stores the device, renames it and uploads the binding
 * record. resultBindSucceed then sets isSucceed and shows the finish button. Token, activation,
 * upload and Wi-Fi-loss failures all end in setUIFail, while isSucceed decides how leaving the
 * screen and supplicant disconnects are handled.
 */
package com.norvato.robot.activity.tuyarobot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PathUtils;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.MainActivity_;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.SplashActivity_;
import com.norvato.robot.activity.humidifier.HumidifierMainActivity_;
import com.norvato.robot.presenter.TuyaBindPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.util.ViewUtils;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.circleprogress.CircleProgressView;
import com.norvato.robot.view.uiview.TuyaBindView;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.SelectDialog;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@EActivity(R.layout.activity_ec_connect_device)
public class ECBindActivity extends MvpActivity<TuyaBindPresenter<TuyaBindView>> implements TuyaBindView, ILogoutCallback {

    @ViewById(R.id.titlebar_act_connect)
    Titlebar titlebar_act_connect;

    @ViewById(R.id.circle_view)
    CircleProgressView circleView;

    @ViewById(R.id.tv_add_device_status)
    TextView tv_add_device_status;

    @ViewById(R.id.ec_connect_status)
    FrameLayout ec_connect_status;

    @ViewById(R.id.ec_connecting)
    LinearLayout ec_connecting;

    @ViewById(R.id.tv_dev_find)
    TextView tv_dev_find;

    @ViewById(R.id.tv_device_init)
    TextView tv_device_init;

    @ViewById(R.id.tv_bind_success)
    TextView tv_bind_success;

    @ViewById(R.id.tv_finish_button)
    Button tv_finish_button;


    @ViewById(R.id.ec_connect_status_in)
    ImageView ec_connect_status_in;

    @ViewById(R.id.ec_connect_status_out)
    ImageView ec_connect_status_out;

    /**
     * The SSID and password are copied into the presenter in createPresenter and forwarded again
     * if setUIFail switches to AP mode.
     */
    @Extra("config_ssid")
    String ssid;

    @Extra("config_password")
    String wifiPassWord;

    @Extra("device_name")
    String device_name;

    /**
     * A value of 1 selects EZ mode and any other value selects AP mode; the AP fallback passes 2.
     */
    @Extra("config_mode")
    int mode;


    /**
     * Read only on the AP branch of initView, where it replaces the token fetch.
     */
    @Extra("aptoken")
    String aptoken;

    /**
     * Picks the main screen opened by the finish button, is sent as model and robotType, and
     * together with mode 1 gates the AP fallback.
     */
    @Extra("commonType")
    String commonType;

    @Extra("type")
    String type;

    @Extra("jump")
    String jump;

    /**
     * Read from preferences in initView and used for the bind upload and the failure-log upload.
     */
    private String token;

    private String username;

    /**
     * Kept so that a repeated failure dismisses the previous dialog before showing a new one.
     */
    private CustomDialog bindFailDialog;


    /**
     * Stays empty until activeSuccess, so a failure before activation uploads its log with an
     * empty sn.
     */
    private String devId = "";


    /**
     * Set only in resultBindSucceed; until then, leaving asks for confirmation and a Wi-Fi
     * disconnect counts as a failure.
     */
    private boolean isSucceed = false;


    /**
     * Assigned in activeSuccess and read by the finish button to pass the device id to the next
     * screen.
     */
    private DeviceBean deviceBean;

    // wifi生效提示广播
    private WifiBrocastReceviver receviver;
    private String newRoborName = "";

    /**
     * Cancels the presenter's task before opening the device screen; a commonType other than the
     * three listed opens nothing and only closes this screen.
     */
    @Click(R.id.tv_finish_button)
    void tv_finish_button() {
        // 完成返回到取消任务
        presenter.cancel();
        // 刷新设备列表
        EventBusUtils.sendEventMsg(1047);
        if ("800_Common".equals(commonType)) {
            TuyaWTMainActivity_.intent(this).extra("sn", deviceBean.getDevId()).start();
        } else if ("811_Common".equals(commonType)) {
            TuyaMainActivity_.intent(this).extra("sn", deviceBean.getDevId()).start();
        } else if ("Humidifier".equals(commonType)) {
            HumidifierMainActivity_.intent(this).extra("sn", deviceBean.getDevId()).start();
        }
        EventBusUtils.sendEventMsg(1033);

        finish();
    }

    @AfterViews
    void initView() {
        setStatusBar();
        token = sharedPreferences.token().get();
        username = sharedPreferences.username().get();
        titlebar_act_connect.setLeftTitleClickListener(v -> exit());
        // EZ mode needs a token before configuring, so the flow continues asynchronously in
        // getTokenSuccess.
        if (mode == 1) {
            // EZ模式
            Constant.tuyaBindLogger.debug("进入绑定页面 调用tuya.getToken commonType = {} ， mode = {} ", commonType, mode);
            presenter.getToken();
            titlebar_act_connect.setMainTitle(getString(R.string.quick_link_mode));

        } else {
            // AP模式
            circleView.setValue(0);
            Constant.tuyaBindLogger.debug("进入绑定页面 使用ap模式绑定 commonType = {} ， mode = {} ", commonType, mode);
            // AP mode skips the token request and uses the token handed over by the previous
            // screen.
            presenter.initAPDevice(aptoken);
            titlebar_act_connect.setMainTitle(getString(R.string.pc_ap_mode));


        }

        // 注册广播接收wifi设配器配网更改变化
        receviver = new WifiBrocastReceviver();
        // The receiver stays registered for the activity's lifetime and is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
        registerReceiver(receviver, filter);

    }

    // 退出时如果进行进度条弹框询问是否退出配网操作
    private void exit() {
        // While binding is unfinished, leaving asks for confirmation; only the sign-out button
        // closes the screen and cancels the presenter.
        if (!isSucceed) {
            SelectDialog
                    .show(ECBindActivity.this, getResources().getString(R.string.tip), getResources().getString(R.string.pc_linking_waiting) + "\n" + getResources().getString(R.string.pc_bind_out),
                            getResources().getString(R.string.pc_loading), (dialog, which) -> dialog.dismiss(), getResources().getString(R.string.pc_sign_out), (dialog, which) -> {
                                finish();
                                presenter.cancel();
                            }).setCanCancel(true);

        } else {
            // After success no dialog is shown; the main screen is brought forward with CLEAR_TOP,
            // which removes activities stacked above it.
            MainActivity_.intent(ECBindActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key super is not called, so the default back handling does not run and
        // exit() alone decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void startBinding() {
        ec_connecting.setVisibility(View.VISIBLE);
    }

    @Override
    public void getTokenSuccess(String token) {
        Constant.tuyaBindLogger.debug("绑定页面 ez模式绑定，获取token成功 ，mode = {}", mode);
        // The progress circle is reset before EZ configuration starts; the mode check below guards
        // against calling initEZDevice outside EZ mode.
        circleView.setValue(0);
        if (mode == 1) {
            // EZ模式
            presenter.initEZDevice(token);
        }
    }

    @Override
    public void notMode() {
        ToastUtil.showShort(this, R.string.pc_can_not_get_connect_mode);
        Constant.tuyaBindLogger.debug("绑定页面  无法获取连接模式");
    }

    @Override
    public void getTokenFailure() {
        Constant.tuyaBindLogger.debug("绑定页面  token获取失败");
        ToastUtil.showShort(this, R.string.pc_get_token_fail);
        setUIFail();
    }

    @Override
    public void onStep(String type) {
        Constant.tuyaBindLogger.debug("涂鸦绑定过程 onStep = {} ", type);
        // Only these two step names change the UI and any other step is just logged; the
        // device-init row is ticked in activeSuccess.
        switch (type) {
            case "device_find":
                ViewUtils.setTextViewDrawableLeft(this, tv_dev_find, R.mipmap.ec_done);
                break;
            case "device_bind_success":
                ViewUtils.setTextViewDrawableLeft(this, tv_bind_success, R.mipmap.ec_done);
                break;
        }

    }

    @Override
    public void activeSuccess(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
        ViewUtils.setTextViewDrawableLeft(this, tv_device_init, R.mipmap.ec_done);
        // devId must be set here because the rename, the bind upload, the failure log and
        // resultBindSucceed all read it.
        devId = deviceBean.getDevId();
        Constant.tuyaBindLogger.debug("tuya 绑定成功 devId = {} ", devId);
        // 设备重命名
        ITuyaDevice mTuyaDevice = TuyaUtils.getTuyaDevice(devId);
        Constant.tuyaBindLogger.debug("tuya 调用重命名接口 finalNewRoborName ={}", newRoborName);
        // The bind record links the user's account to the new device id under the name chosen
        // earlier.
        Map<String, Object> bindMap = new HashMap<>();
        bindMap.put("username", username);
        bindMap.put("sn", devId);
        bindMap.put("type", type);
        bindMap.put("model", commonType);
        bindMap.put("bindingName", device_name);
        bindMap.put("jump", jump);
        // The success UI waits for the outcome of this upload, reported through resultBindSucceed,
        // not for the rename.
        presenter.uploadingBind(token, bindMap);

        // The rename result is only logged, so a rename error does not stop the binding from
        // completing.
        mTuyaDevice.renameDevice(device_name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Constant.tuyaBindLogger.debug("tuya 调用重命名接口 onError code ={} ， error ={}", code, error);
            }

            @Override
            public void onSuccess() {
                Constant.tuyaBindLogger.debug("tuya 调用重命名接口 onSuccess");
            }
        });
    }

    @Override
    public void activeFailure(String errorCode, String errorMsg) {
        ToastUtil.showShort(this, errorMsg);
        Constant.tuyaBindLogger.debug("tuya 绑定失败 errorCode = {} ,errorMsg ={}", errorCode, errorMsg);
        setUIFail();
    }

    // 绑定失败页面样式的设置
    private void setUIFail() {
        // The log is uploaded first, with whatever devId has been reached so far.
        sendBindFailLog();
        ec_connecting.setVisibility(View.GONE);
        tv_add_device_status.setVisibility(View.VISIBLE);
        tv_add_device_status.setText(R.string.pc_add_device_fail);
        // Every step is marked failed, including steps already ticked as done.
        ViewUtils.setTextViewDrawableLeft(this, tv_dev_find, R.mipmap.ec_fail);
        ViewUtils.setTextViewDrawableLeft(this, tv_bind_success, R.mipmap.ec_fail);
        ViewUtils.setTextViewDrawableLeft(this, tv_device_init, R.mipmap.ec_fail);
        ec_connect_status.setVisibility(View.VISIBLE);
        // 绑定失败清空配网wifi密码
        sharedPreferences.WifiPassWords().put("");
        // bindFailDialog is reassigned on each failure, so the close listener below always
        // dismisses the dialog currently shown.
        if (bindFailDialog != null) {
            bindFailDialog.doDismiss();
        }
        bindFailDialog = CustomDialog.show(this, R.layout.dialog_bind_fail, v -> {
            TextView tv = v.findViewById(R.id.dialog_bind_close);
            tv.setOnClickListener(v1 -> {
                bindFailDialog.doDismiss();
                // 当使用ez配网失败后，且是811_Common设配，设配自拔AP
                if (mode == 1 && "811_Common".equals(commonType)) {
                    APConnectRobotActivity_.intent(ECBindActivity.this)
                            .extra("config_password", wifiPassWord)
                            .extra("config_ssid", ssid)
                            .extra("config_mode", 2)
                            .extra("deviceName", device_name)
                            .extra("commonType", commonType)
                            .extra("type", type)
                            .extra("jump", jump)
                            .start();
                    ToastUtil.showToast(ECBindActivity.this, getResources().getString(R.string.pc_cut_mode));
                    Constant.tuyaBindLogger.debug("tuya 绑定失败 正在切换热点模式，请重新连接 commonType = {}", commonType);
                    finish();
                }
            });
        });
    }

    @Override
    public void alterNameSucceed(String newName) {
        // 修改名字 作废
        EventBusUtils.sendEventMsg(1050);
    }

    @Override
    public void alterNameFailure() {
        // 修改名字 作废
        EventBusUtils.sendEventMsg(1050);
    }

    @Override
    public void getDataFail(String error) {
        Log.d(TAG, "getDataFail ===" + error);
        ToastUtil.showShort(this, error);
        setUIFail();
    }

    @Override
    protected TuyaBindPresenter<TuyaBindView> createPresenter() {
        // The presenter gets its own copies of mode, SSID and password here, so later changes to
        // these fields do not reach it.
        presenter = new TuyaBindPresenter<>(this, this);
        presenter.setMode(mode);
        presenter.setSsid(ssid);
        presenter.setWifiPassWord(wifiPassWord);
        return presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView; the presenter is then cancelled so no
        // callbacks keep arriving for a destroyed screen.
        unregisterReceiver(receviver);
        presenter.cancel();
        Constant.tuyaBindLogger.debug("用户退出配网绑定页面  : ------------------------- ");
    }

    @Override
    public void resultBindSucceed(int resultCode, String resultMsg) {

        // 绑定成功 移除时间区域设置
        SharedPreferences sharedPreferences = getSharedPreferences("timezoneId", MODE_PRIVATE); // 实例化
        // The entry keyed by devId is overwritten with an empty string rather than removed.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(devId, "");
        editor.apply();
        // From here on, exit() navigates home without asking, and the receiver ignores Wi-Fi
        // disconnects.
        isSucceed = true;
        tv_add_device_status.setVisibility(View.VISIBLE);
        ec_connect_status.setVisibility(View.VISIBLE);
        ec_connect_status_in.setImageResource(R.mipmap.ec_connect_status_success_in);
        ec_connect_status_out.setImageResource(R.mipmap.ec_connect_status_success_out);
        ec_connecting.setVisibility(View.GONE);
        tv_finish_button.setVisibility(View.VISIBLE);
        EventBusUtils.sendEventMsg(1050);
        // 刷新设备列表
        EventBusUtils.sendEventMsg(1047);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void progressUpdate(int progress, int total) {
        Log.i(TAG, "进度开始progress ==" + progress);

        Constant.tuyaBindLogger.debug("tuya 绑定进度 progressUpdate ， progress = {}", progress);
        // The circle is animated to progress out of total, as reported by the presenter.
        circleView.setValueAnimated(progress, total);
    }

    @Override
    public void tokenTimeout(String errorMsg) {
        ToastUtil.showShort(this, errorMsg);
        // TuyaUtils.logout receives this activity, which implements ILogoutCallback through
        // onSuccess and onError below.
        TuyaUtils.logout(this);
    }

    // wifi断开进行提示
    private void wifiDisabled() {
        // A Wi-Fi drop during binding goes through the same failure UI, and the presenter's task
        // is then cancelled.
        Constant.tuyaBindLogger.debug("绑定失败失败 wifiDisabled  wifi断开");

        ToastUtil.showShort(this, getString(R.string.pc_add_device_fail));
        setUIFail();
        presenter.cancel();

    }

    class WifiBrocastReceviver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // wifi连接断开时按绑定失败处理
            boolean connectionChange = action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
            // A missing connected extra defaults to false, so it is treated as a disconnect.
            if (connectionChange && !isSucceed && !intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false)) {
                wifiDisabled();
            }
        }
    }

    @Override
    public void onSuccess() {
        // After the SDK logout succeeds, the server session is ended with the stored token and
        // username, and the presenter then calls logoutSuccess.
        presenter.logout(sharedPreferences.token().get(), sharedPreferences.username().get());
    }

    @Override
    public void onError(String code, String error) {
        ToastUtil.showShort(this, error);
        // Even when the SDK logout fails, logoutSuccess runs, so the token is still cleared and
        // the app restarts at the splash screen.
        logoutSuccess(0, "logout");
        Constant.tuyaBindLogger.debug("退出登录 失败");
    }

    @Override
    public void logoutSuccess(int i, String s) {
        // 清空数据
        sharedPreferences.token().put("");
        SplashActivity_.intent(this).start();
        // The splash screen is started before the application exits.
        ProscenicApplication.getInstance().exit();
        Constant.tuyaBindLogger.debug("服务器退出登陆成功回调接口");
    }

    /**
     * 绑定失败后上传日志到后台
     */
    private void sendBindFailLog() {
        // Any exception while collecting or sending logs is swallowed, so a problem here never
        // stops setUIFail from updating the screen.
        try {
            String externalPath = PathUtils.getExternalStoragePath();
            // For example, an external path "/sdcard" and package "p" give "/sdcard/p/files".
            String externalFilesPath = String.format("%s/%s/files", externalPath, AppUtils.getAppPackageName());
            String internalFilesPath = String.format("%s/%s/files", getFilesDir().getAbsolutePath(), AppUtils.getAppPackageName());
            List<File> logsList;
            // When no external storage path is available, the same relative layout under the app's
            // internal files directory is searched instead.
            if (TextUtils.isEmpty(externalPath)) {
                // Only files whose names start with "tuyabind" are attached.
                logsList = FileUtils.listFilesInDirWithFilter(new File(internalFilesPath), n -> {
                    return n.getName().startsWith("tuyabind");
                });
            } else {
                logsList = FileUtils.listFilesInDirWithFilter(new File(externalFilesPath), n -> {
                    return n.getName().startsWith("tuyabind");
                });
            }
            List<MultipartBody.Part> lastLogs = Utils.filesToMultipartBodyParts(logsList);
            RequestBody logFile = RequestBody.create(MediaType.parse("multipart/form-data"), "logFile");
            Map<String, String> bindFailMap = new HashMap<>(9);
            bindFailMap.put("username", username);
            bindFailMap.put("type", "binding");
            bindFailMap.put("countryCode", sharedPreferences.countryCode().get());
            bindFailMap.put("appVersion", Utils.getVersionName(getApplicationContext()));
            bindFailMap.put("os", "android");
            bindFailMap.put("osVersion", DeviceUtils.getSDKVersionName());
            bindFailMap.put("manufacturer", DeviceUtils.getManufacturer());
            bindFailMap.put("model", DeviceUtils.getModel());
            bindFailMap.put("networkType", NetworkUtils.getNetworkType().toString());
            bindFailMap.put("sn", devId);
            bindFailMap.put("robotType", commonType);
            // Maps mode 1 to "ez" and every other mode to "ap", matching the branch taken in
            // initView.
            bindFailMap.put("ezap", mode == 1 ? "ez" : "ap");
            presenter.updateLogFiles(bindFailMap, logFile, lastLogs);
        } catch (Exception ignore) {
        }
    }

}
