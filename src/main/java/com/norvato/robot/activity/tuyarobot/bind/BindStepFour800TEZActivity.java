/*
 * Runs the last screen of pairing a device to the cloud through a TuyaBindPresenter, in EZ mode
 * (mode 1, which first fetches a token) or AP mode (which starts from the passed aptoken). The
 * presenter reports back through the TuyaBindView callbacks. Progress and step updates tick the
 * UI, activeSuccess stores the device, uploads the binding info and renames it, and
 * resultBindSucceed marks success and shows the finish button. Token, activation and data failures
 * and a Wi-Fi disconnect all go to setUIFail, which uploads bind logs, marks every step failed and
 * shows a dialog. The isSucceed and bindFailDialog fields decide how exit and later disconnects
 * behave, and an expired token logs the user out through the ILogoutCallback methods.
 */
package com.norvato.robot.activity.tuyarobot.bind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import com.norvato.robot.activity.airfilter.AirFilterActivity_;
import com.norvato.robot.activity.airfryer.AirfryerActivity_;
import com.norvato.robot.activity.humidifier.HumidifierMainActivity_;
import com.norvato.robot.activity.humidifier.h8.H8MainActivity_;
import com.norvato.robot.activity.tuyarobot.TuyaMainActivity_;
import com.norvato.robot.activity.tuyarobot.TuyaWTMainActivity_;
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

/**
 * Serves as both the view the presenter reports to and the callback for the SDK logout started by
 * tokenTimeout.
 */
@EActivity(R.layout.actitity_bindstepfour_tez)
public class BindStepFour800TEZActivity extends MvpActivity<TuyaBindPresenter<TuyaBindView>> implements TuyaBindView, ILogoutCallback {

    @ViewById(R.id.titlebar_act_connect)
    Titlebar titlebar_act_connect;
    @ViewById(R.id.ec_connecting)
    LinearLayout ec_connecting;
    @ViewById(R.id.tv_finish_button)
    Button tv_finish_button;

    @ViewById(R.id.ec_connect_status)
    FrameLayout ec_connect_status;
    @ViewById(R.id.tv_bindpass)
    TextView tv_bindpass;
    @ViewById(R.id.tv_add_device_status)
    TextView tv_add_device_status;
    @ViewById(R.id.tv_dev_find)
    TextView tv_dev_find;
    @ViewById(R.id.tv_bind_success)
    TextView tv_bind_success;
    @ViewById(R.id.tv_device_init)
    TextView tv_device_init;
    @ViewById(R.id.ec_connect_status_in)
    ImageView ec_connect_status_in;
    @ViewById(R.id.ec_connect_status_out)
    ImageView ec_connect_status_out;
    @ViewById(R.id.circle_view)
    CircleProgressView circleView;
    @ViewById(R.id.tv_step5)
    TextView tv_step5;
    @ViewById(R.id.view_step5)
    View view_step5;
    @Extra("config_password")
    String wifiPassWord;
    @Extra("config_ssid")
    String ssid;
    /**
     * A value of 1 selects EZ pairing, and any other value selects AP pairing with aptoken.
     */
    @Extra("config_mode")
    int mode;
    @Extra("aptoken")
    String aptoken;
    @Extra("device_name")
    String device_name;
    @Extra("type")
    String type;
    @Extra("code")
    String code;
    /**
     * Compared case-insensitively against A8, H8 and Humidifier to open a product screen after
     * success.
     */
    @Extra("jump")
    String jump;
    /**
     * Chooses the main screen on finish and is also sent as the model in the binding upload and
     * the failure log.
     */
    @Extra("commonType")
    String commonType;


    private WifiBrocastReceviver receviver;
    /**
     * Stays null until activeSuccess, yet the finish handler dereferences it, so the finish button
     * must only become reachable after activation.
     */
    private DeviceBean deviceBean;
    /**
     * Remains empty until activeSuccess, so a failure log sent before activation carries an empty
     * sn.
     */
    private String devId = "";
    /**
     * Once a failure dialog has been shown this is non-null, and wifiDisabled then ignores every
     * later disconnect.
     */
    private CustomDialog bindFailDialog;
    /**
     * Set only in resultBindSucceed, and after that exit goes to the main screen and Wi-Fi drops
     * are ignored.
     */
    private boolean isSucceed = false;
    private String newRoborName = "";
    private String username;
    private String token;

    @Click(R.id.tv_finish_button)
    void tv_finish_button() {
        // Cancels the presenter's pairing work before leaving, since the screen is about to
        // finish.
        presenter.cancel();
        EventBusUtils.sendEventMsg(1047);
        // Exactly one of these three branches runs, and only if commonType matches. The jump
        // checks below are independent, so commonType "T21" with jump "A8" would start both the
        // air fryer and the air filter screens.
        if ("800_Common".equals(commonType)) {
            TuyaWTMainActivity_.intent(this).extra("sn", deviceBean.getDevId()).start();
        } else if ("811_Common".equals(commonType)) {
            TuyaMainActivity_.intent(this).extra("sn", deviceBean.getDevId()).start();
        } else if ("T21".equals(commonType)) {
            AirfryerActivity_.intent(this).extra("sn", deviceBean.getDevId()).start();
        }
        if ("A8".equalsIgnoreCase(jump)) {
            AirFilterActivity_.intent(this).extra("sn", deviceBean.getDevId()).extra("jump", jump).start();
        }
        if ("H8".equalsIgnoreCase(jump)) {
            H8MainActivity_.intent(this).extra("sn", deviceBean.getDevId()).start();
        }
        if ("Humidifier".equalsIgnoreCase(jump)) {
            HumidifierMainActivity_.intent(this).extra("sn", deviceBean.getDevId()).start();
        }
        // Sends event 1033 after any device screen has been started and before this activity
        // finishes.
        EventBusUtils.sendEventMsg(1033);
        finish();
    }

    @Override
    protected TuyaBindPresenter<TuyaBindView> createPresenter() {
        // Assigns the presenter field as well as returning it, and passes in the extras the
        // pairing needs before any view callback can run.
        presenter = new TuyaBindPresenter<>(this, this);
        presenter.setMode(mode);
        presenter.setSsid(ssid);
        presenter.setWifiPassWord(wifiPassWord);
        return presenter;
    }


    @AfterViews
    void initView() {
        setStatusBar();
        // Token and username are read before pairing starts because activeSuccess and
        // sendBindFailLog send them to the server.
        this.token = sharedPreferences.token().get();
        this.username = sharedPreferences.username().get();
        titlebar_act_connect.setMainTitle(getString(R.string.pc_try_connecting_device));
        titlebar_act_connect.setLeftTitleClickListener(view -> {
            exit();
        });
        // In EZ mode pairing only starts once getTokenSuccess receives the token. AP mode already
        // has aptoken and starts at once, and shows the extra step-five row that EZ hides.
        if (mode == 1) {
            Constant.tuyaBindLogger.debug("进入绑定页面 使用EZ模式绑定 commonType = {} ，" +
                    " mode = {},device_name = {}," +
                    " jump = {}", commonType, mode, device_name, jump);
            presenter.getToken();
            view_step5.setVisibility(View.GONE);
            tv_step5.setVisibility(View.GONE);
            titlebar_act_connect.setMainTitle(getResources().getString(R.string.quick_link_mode));
        } else {
            circleView.setValue(0f);
            Constant.tuyaBindLogger.debug("进入绑定页面 使用ap模式绑定 commonType = {} ， " +
                    "mode = {} ，" +
                    "aptoken = {}，" +
                    "device_name = {}," +
                    "jump = {}", commonType, mode, aptoken, device_name, jump);
            presenter.initAPDevice(aptoken);
            view_step5.setVisibility(View.VISIBLE);
            tv_step5.setVisibility(View.VISIBLE);
            titlebar_act_connect.setMainTitle(getResources().getString(R.string.pc_hot_spot_mode));
        }

        // Registered here and unregistered in onDestroy, and while registered any supplicant
        // disconnect during pairing counts as a failure.
        receviver = new WifiBrocastReceviver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
        registerReceiver(receviver, filter);
    }

    private void exit() {
        // Before success, leaving needs confirmation, and the sign-out choice finishes the screen
        // and cancels the presenter. After success it opens the main screen with
        // FLAG_ACTIVITY_CLEAR_TOP instead.
        if (!isSucceed) {
            SelectDialog.show(this, this.getResources().getString(R.string.tip), this.getResources().getString(R.string.pc_linking_waiting) + "\n" + this.getResources().getString(R.string.pc_bind_out), this.getResources().getString(R.string.pc_loading),
                    (dialog, which) -> dialog.dismiss(),
                    this.getResources().getString(R.string.pc_sign_out),
                    (dialog, which) -> {
                        this.finish();
                        presenter.cancel();
                    }).setCanCancel(true);
        } else {
            MainActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to exit without calling super, so the confirmation dialog replaces the
        // default back handling.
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
        Constant.tuyaBindLogger.debug("绑定页面 ez模式绑定，获取token成功  token = {} ，mode = {}", token, mode);
        circleView.setValue(0f);
        // The mode check keeps a token from starting EZ pairing when the screen was opened in AP
        // mode.
        if (mode == 1) {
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
        ToastUtil.showShort(this, R.string.pc_get_token_fail);
        setUIFail();
    }

    @Override
    public void onStep(String step) {
        Constant.tuyaBindLogger.debug("tuya onStep >>> step = {} ", step);
        // Only the two known step names tick a row, and any other step is just logged.
        switch (step) {
            case "device_find":
                ViewUtils.setTextViewDrawableLeft(this, tv_dev_find, R.mipmap.ec_done);
                break;
            case "device_bind_success":
                ViewUtils.setTextViewDrawableLeft(this, tv_bind_success, R.mipmap.ec_done);
                break;
            default:
                break;
        }
    }

    @Override
    public void activeSuccess(DeviceBean deviceBean) {
        // Stores the device for the finish handler and devId for the failure log and the timezone
        // entry.
        this.deviceBean = deviceBean;
        ViewUtils.setTextViewDrawableLeft(this, tv_device_init, R.mipmap.ec_done);
        devId = deviceBean.getDevId();
        Constant.tuyaBindLogger.debug("tuya 绑定成功 devId = {} ", devId);
        //重命名机器
        ITuyaDevice iTuyaDevice = TuyaUtils.getTuyaDevice(devId);
        Constant.tuyaBindLogger.debug("tuya 调用重命名接口 finalNewRoborName ={}", newRoborName);
        Map<String, Object> robotMap = new HashMap<>();
        robotMap.put("username", username);
        robotMap.put("sn", devId);
        robotMap.put("type", type);
        robotMap.put("model", commonType);
        robotMap.put("bindingName", device_name);
        robotMap.put("jump", jump);
        // The code field is sent only when non-empty, so an empty or null code leaves the key out
        // of the upload map.
        if (!TextUtils.isEmpty(code)) {
            robotMap.put("code", code);
        }
        // The upload and the rename run independently, and a rename failure is only logged and
        // does not fail the binding.
        presenter.uploadingBind(this.token, robotMap);//保存或者上传绑定机器信息到服务器
        //设置机器名称
        iTuyaDevice.renameDevice(device_name, new IResultCallback() {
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
    public void activeFailure(String errorCode, String error) {
        ToastUtil.showShort(this, error);
        Constant.tuyaBindLogger.debug("tuya 绑定失败 errorCode = {} ,errorMsg ={}", errorCode, error);
        setUIFail();
    }

    private void setUIFail() {
        // The logs are uploaded first, and sendBindFailLog swallows its own exceptions, so the
        // failure UI is always shown.
        sendBindFailLog();
        ec_connecting.setVisibility(View.GONE);
        tv_add_device_status.setVisibility(View.VISIBLE);
        tv_add_device_status.setText(R.string.pc_add_device_fail);
        ViewUtils.setTextViewDrawableLeft(this, tv_dev_find, R.mipmap.ec_fail);
        ViewUtils.setTextViewDrawableLeft(this, tv_bind_success, R.mipmap.ec_fail);
        ViewUtils.setTextViewDrawableLeft(this, tv_device_init, R.mipmap.ec_fail);
        ec_connect_status.setVisibility(View.VISIBLE);
        // Clears the stored Wi-Fi password after a failed pairing.
        sharedPreferences.WifiPassWords().put("");
        bindFailDialog = CustomDialog.show(this, R.layout.dialog_bind_fail, rootView -> {
            TextView tv_know = rootView.findViewById(R.id.dialog_bind_close);
            tv_know.setOnClickListener(view -> {
                bindFailDialog.doDismiss();
                //分别判断  选中的是哪个配网流程
                if (mode == 1 && "811_Common".equals(commonType)) {
                    BindStepFive800TAPActivity_.intent(BindStepFour800TEZActivity.this).extra("config_password", wifiPassWord).extra("config_ssid", ssid).extra("config_mode", 2).extra("deviceName", device_name).extra("type", type).extra("jump", jump).extra("code", code).extra("commonType", commonType).start();
                    ToastUtil.showToast(BindStepFour800TEZActivity.this, getResources().getString(R.string.pc_cut_mode));
                    Constant.tuyaBindLogger.debug("tuya 绑定失败 正在切换热点模式，请重新连接 commonType = {}", commonType);
                    finish();
                }
            });
        });
    }

    @Override
    public void alterNameSucceed(String devName) {
        // Event 1050 is sent whether the rename succeeds or fails.
        EventBusUtils.sendEventMsg(1050);
    }

    @Override
    public void alterNameFailure() {
        EventBusUtils.sendEventMsg(1050);
    }

    @Override
    public void getDataFail(String msg) {
        Log.d(TAG, "getDataFail ===" + msg);
        ToastUtil.showShort(this, msg);

        setUIFail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView and cancels any pairing still running in the
        // presenter.
        unregisterReceiver(receviver);
        presenter.cancel();
        Constant.tuyaBindLogger.debug("用户退出配网绑定页面  : ------------------------- ");
    }

    @Override
    public void resultBindSucceed(int status, String msg) {
        // Writes an empty timezone entry keyed by the new devId into the separate "timezoneId"
        // preferences file.
        SharedPreferences zones = getSharedPreferences("timezoneId", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = zones.edit();
        edit.putString(devId, "");
        edit.apply();
        // Set before the UI changes so that exit and wifiDisabled treat the screen as succeeded
        // from this point on.
        isSucceed = true;
        tv_add_device_status.setVisibility(View.VISIBLE);
        ec_connect_status.setVisibility(View.VISIBLE);
        ec_connect_status_in.setImageResource(R.mipmap.ec_connect_status_success_in);
        ec_connect_status_out.setImageResource(R.mipmap.ec_connect_status_success_out);
        ec_connecting.setVisibility(View.GONE);
        // Revealing the finish button here is what allows tv_finish_button to run, and that
        // handler needs deviceBean.
        tv_finish_button.setVisibility(View.VISIBLE);
        tv_bindpass.setText(getResources().getString(R.string.connect_success));
        // Sends event 1050 and then 1047 to other screens that the device was bound.
        EventBusUtils.sendEventMsg(1050);
        EventBusUtils.sendEventMsg(1047);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void progressUpdate(int progress, int time) {
        Log.i(TAG, "进度开始progress ==" + progress);
        Constant.tuyaBindLogger.debug("tuya 绑定进度 progressUpdate ， progress = {}", progress);
        // Animates the circle to progress over the given time, for example progress 40 over time
        // 1000 moves the dial to 40 in that span.
        circleView.setValueAnimated(progress, time);
    }

    @Override
    public void tokenTimeout(String msg) {
        ToastUtil.showShort(this, msg);
        // Passes this activity, which implements ILogoutCallback, so the SDK result arrives in
        // onSuccess or onError below.
        TuyaUtils.logout(this);
    }

    private void wifiDisabled() {
        // Ignores drops after success or after a failure dialog has appeared, so a single failure
        // does not show repeated failure dialogs.
        if (isSucceed || bindFailDialog != null) {
            return;
        }
        Constant.tuyaBindLogger.debug("绑定失败失败 wifiDisabled  wifi断开");
        ToastUtil.showShort(this, this.getString(R.string.pc_add_device_fail));
        setUIFail();
        // Cancels the presenter after the failure UI is shown, so pairing stops once the network
        // is gone.
        presenter.cancel();
    }

    /**
     * Listens only for the supplicant connection-change action registered in initView.
     */
    class WifiBrocastReceviver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.net.wifi.supplicant.CONNECTION_CHANGE")) {
                // The connected extra defaults to false, so a broadcast that lacks it is treated
                // as a disconnect.
                boolean connected = intent.getBooleanExtra("connected", false);
                if (!connected) {
                    wifiDisabled();
                }
            }
        }
    }

    /**
     * 退出登陆成功
     */
    @Override
    public void onSuccess() {
        // After the SDK logout succeeds, the server session is ended through the presenter using
        // the stored token and username.
        presenter.logout(sharedPreferences.token().get(), sharedPreferences.username().get());
    }

    /**
     * 退出登陆失败
     */
    @Override
    public void onError(String code, String error) {
        ToastUtil.showShort(this, error);
        // Even when the SDK logout fails, the local session is still cleared by calling
        // logoutSuccess directly with status 0.
        logoutSuccess(0, "logout");
        Constant.tuyaBindLogger.debug("退出登录 失败");
    }

    /**
     * 服务器退出登陆成功
     */
    @Override
    public void logoutSuccess(int status, String msg) {
        // Clears the saved token, opens the splash screen and exits the whole application.
        sharedPreferences.token().put("");
        SplashActivity_.intent(this).start();
        ProscenicApplication.getInstance().exit();
        Constant.tuyaBindLogger.debug("服务器退出登陆成功回调接口");
    }

    private void sendBindFailLog() {
        try {
            String externalStoragePath = PathUtils.getExternalStoragePath();
            // Builds both candidate log folders, and the external one is used unless the external
            // storage path is empty.
            String externalPath = String.format("%s/%s/files", externalStoragePath, AppUtils.getAppPackageName());
            String internalPath = String.format("%s/%s/files", getFilesDir().getAbsolutePath(), AppUtils.getAppPackageName());
            // Only files whose names start with "tuyabind" are collected and sent as multipart
            // parts.
            List<File> listFilesInDir = FileUtils.listFilesInDirWithFilter
                    (new File(TextUtils.isEmpty(externalStoragePath) ? internalPath : externalPath), file -> file.getName().startsWith("tuyabind"));
            List<MultipartBody.Part> partList = Utils.filesToMultipartBodyParts(listFilesInDir);

            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), "logFile");
            // Sends the account, app version, device and network details with the logs, and ezap
            // is "ez" for mode 1 and "ap" otherwise.
            Map<String, String> map = new HashMap<>(9);
            map.put("username", username);
            map.put("type", "binding");
            map.put("countryCode", sharedPreferences.countryCode().get());
            map.put("appVersion", Utils.getVersionName(this.getApplicationContext()));
            map.put("os", "android");
            map.put("osVersion", DeviceUtils.getSDKVersionName());
            map.put("manufacturer", DeviceUtils.getManufacturer());
            map.put("model", DeviceUtils.getModel());
            map.put("networkType", NetworkUtils.getNetworkType().toString());
            map.put("sn", devId);
            map.put("robotType", commonType);
            map.put("ezap", mode == 1 ? "ez" : "ap");
            presenter.updateLogFiles(map, body, partList);
        } catch (Exception e) {
        }
    }
}
