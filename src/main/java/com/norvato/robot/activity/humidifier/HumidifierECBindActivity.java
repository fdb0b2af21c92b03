/*
 * Runs the on-screen flow for pairing a humidifier through a TuyaBindPresenter and reacts to the
 * presenter's callbacks. initView starts either a token request (mode 1) or AP pairing with the
 * token passed in. The presenter then reports progress, step names, activation, bind results and
 * failures back through the TuyaBindView methods. Activation stores the device and asks the
 * presenter to upload the bind, and a successful bind shows the finish button and renames the
 * device. A Wi-Fi drop before that point, any failure, or a token timeout switches the screen to
 * its failure state; a timeout also logs out and restarts from the splash screen.
 */
package com.norvato.robot.activity.humidifier;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.SplashActivity_;
import com.norvato.robot.presenter.TuyaBindPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.ViewUtils;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.circleprogress.CircleProgressView;
import com.norvato.robot.view.uiview.TuyaBindView;
import com.kongzue.dialog.v2.CustomDialog;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity(R.layout.activity_humidifier_ec_bind1)
public class HumidifierECBindActivity extends MvpActivity<TuyaBindPresenter<TuyaBindView>> implements TuyaBindView, ILogoutCallback {


    /**
     * Pairing token passed in by the caller, read only by initView when mode is not 1.
     */
    @Extra("tuya_token")
    String aptoken;
    private WifiBrocastReceviver receviver;

    /**
     * Selects the pairing path: 1 fetches a token first and later pairs with initEZDevice, while
     * any other value pairs at once with initAPDevice(aptoken). The value is also handed to the
     * presenter in createPresenter.
     */
    @Extra("config_mode")
    int mode;

    @Extra("config_ssid")
    String ssid;

    @Extra("config_password")
    String wifiPassWord;


    /**
     * Forwarded unchanged to both uploadingBind calls; its extra key is the field name because the
     * annotation gives none.
     */
    @Extra
    String commonType;

    /**
     * Treats a supplicant disconnect as a pairing failure. A missing EXTRA_SUPPLICANT_CONNECTED
     * reads as false, so it also counts as a disconnect.
     */
    class WifiBrocastReceviver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            boolean isWifiDisable = false;

            if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
                boolean isWifiConnected = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
                isWifiDisable = !isWifiConnected;
            }

            // The finish button is made visible only in resultBindSucceed, so a drop after a
            // successful bind is ignored rather than overwriting the success screen.
            if (isWifiDisable && tv_finish_button.getVisibility() != View.VISIBLE) {
                wifiDisabled();
            }
        }
    }

    /**
     * Shows the failure toast and failure screen, then stops the presenter's pairing work.
     */
    private void wifiDisabled() {
        ToastUtil.showShort(this, getString(R.string.pc_add_device_fail));
        setUIFail();
        presenter.cancel();
    }

    @Click
    void tv_finish_button() {

        presenter.cancel();
        HumidifierMainActivity_.intent(this).extra("sn",deviceBean.getDevId()).start();

        EventBusUtils.sendEventMsg(1033);
        finish();
    }

    @ViewById
    Titlebar titlebar_act_connect;

    @ViewById
    LinearLayout ec_connecting;

    @ViewById
    TextView tv_add_device_status;


    @ViewById
    Button tv_finish_button;

    @ViewById
    CircleProgressView circleView;


    @ViewById
    TextView tv_dev_find;

    @ViewById
    TextView tv_bind_success;

    @ViewById
    TextView tv_device_init;

    @ViewById
    FrameLayout ec_connect_status;


    @ViewById
    ImageView ec_connect_status_out, ec_connect_status_in;

    /**
     * Runs once the views are bound. The token and username read here are the stored login
     * credentials later passed to uploadingBind, rename and logout; they are separate from the
     * pairing token.
     */
    @AfterViews
    void initView() {

        setStatusBar();

        token = sharedPreferences.token().get();
        username = sharedPreferences.username().get();

        titlebar_act_connect.setMainTitle(getString(R.string.pc_try_connecting_device));

        // Back cancels the presenter's pairing work before closing the screen.
        titlebar_act_connect.setLeftTitleClickListener(v -> {
            presenter.cancel();
            finish();
        });

        if (mode == 1) {
            presenter.getToken();
        } else {
            circleView.setValue(0);
            presenter.initAPDevice(aptoken);
        }

        // Registered only after pairing has started and unregistered in onDestroy. The literal
        // action is the one the receiver compares against
        // WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION.
        receviver = new WifiBrocastReceviver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");  //监听wifi网络连接或断开
        this.registerReceiver(receviver, filter);


    }

    /**
     * Login credentials from shared preferences, filled in initView.
     */
    private String token, username;

    @Override
    public void startBinding() {
        ec_connecting.setVisibility(View.VISIBLE);

    }

    @Override
    public void getTokenSuccess(String token) {
        Log.d(TAG, "getTokenSuccess: " + "mode = " + mode);
        circleView.setValue(0);

        if (mode == 1) {
            presenter.initEZDevice(token);
        } else if (mode == 2) {
            presenter.initAPDevice(token);
        }
    }

    @Override
    public void notMode() {
        ToastUtil.showShort(this, R.string.pc_can_not_get_connect_mode);
    }

    @Override
    public void getTokenFailure() {
        Log.d(TAG, "getTokenFailure: " + "token获取失败");
        ToastUtil.showShort(this, R.string.pc_get_token_fail);
        setUIFail();
    }

    /**
     * @param step 步骤
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onStep(String step) {
        Constant.bindingLogger.debug("涂鸦绑定过程 onStep = {} ", step);
        // Only these two step names change the screen, each ticking its own row; any other name is
        // only logged.
        switch (step) {
            case "device_find":
                ViewUtils.setTextViewDrawableLeft(HumidifierECBindActivity.this, tv_dev_find, R.mipmap.ec_done);

                break;
            case "device_bind_success":
                ViewUtils.setTextViewDrawableLeft(HumidifierECBindActivity.this, tv_bind_success, R.mipmap.ec_done);
                break;
            default:
        }
    }

    /**
     * Both are set only by activeSuccess. devId feeds the bind uploads and the Tuya rename, and
     * deviceBean supplies the id for the finish button and presenter.rename.
     */
    private String devId;
    private DeviceBean deviceBean;

    @Override
    public void activeSuccess(DeviceBean deviceBean) {
        Log.d(TAG, "activeSuccess === ");

        this.deviceBean = deviceBean;

        ViewUtils.setTextViewDrawableLeft(HumidifierECBindActivity.this, tv_device_init, R.mipmap.ec_done);
        devId = deviceBean.getDevId();

        // Records the bind for the logged-in user under the fixed name "Humidifier" with the
        // caller's commonType.
        presenter.uploadingBind(token, username, devId, "Humidifier", commonType);


    }

    @Override
    public void activeFailure(String errCode, String errorMsg) {
        ToastUtil.showShort(this, errorMsg);
        setUIFail();
    }

    /**
     * 配网失败，进行UI显示。
     */
    private void setUIFail() {
        ec_connecting.setVisibility(View.GONE);

        tv_add_device_status.setVisibility(View.VISIBLE);
        tv_add_device_status.setText(R.string.pc_add_device_fail);

        // All three rows are marked failed, including steps that had already been ticked as done.
        ViewUtils.setTextViewDrawableLeft(HumidifierECBindActivity.this, tv_dev_find, R.mipmap.ec_fail);
        ViewUtils.setTextViewDrawableLeft(HumidifierECBindActivity.this, tv_bind_success, R.mipmap.ec_fail);
        ViewUtils.setTextViewDrawableLeft(HumidifierECBindActivity.this, tv_device_init, R.mipmap.ec_fail);

        ec_connect_status.setVisibility(View.VISIBLE);

        // 绑定失败弹窗
        bindFailDialog = CustomDialog.show(this, R.layout.dialog_bind_fail, view -> ((TextView) view.findViewById(R.id.dialog_bind_close)).setOnClickListener(customDialog -> bindFailDialog.doDismiss()));
    }


    /**
     * Held so the close button wired in setUIFail can dismiss its own dialog; each failure
     * replaces it with a new one.
     */
    private CustomDialog bindFailDialog;

    private void setUISuccess() {
    }


    @Override
    public void getDataFail(String errmsg) {
        Log.d(TAG, "getDataFail ===" + errmsg);
        ToastUtil.showShort(this, errmsg);
        // Shows the message and sends the same uploadingBind request again with the stored
        // credentials and devId.
        presenter.uploadingBind(token, username, devId, "Humidifier", commonType);

    }

    @Override
    protected TuyaBindPresenter<TuyaBindView> createPresenter() {
        presenter = new TuyaBindPresenter<>(this, this);
        presenter.setMode(mode);
        presenter.setSsid(ssid);
        presenter.setWifiPassWord(wifiPassWord);
        return presenter;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the Wi-Fi receiver registered in initView and cancels any pairing that is
        // still running.
        super.onDestroy();
        unregisterReceiver(receviver);
        presenter.cancel();
    }


    @Override
    public void resultBindSucceed(int code, String msg) {
        Log.d(TAG, "resultbindsucceed ===" + msg);

        // Switches to the success state: status images set, progress hidden, finish button shown.
        tv_add_device_status.setVisibility(View.VISIBLE);

        ec_connect_status.setVisibility(View.VISIBLE);
        ec_connect_status_in.setImageResource(R.mipmap.ec_connect_status_success_in);
        ec_connect_status_out.setImageResource(R.mipmap.ec_connect_status_success_out);

        ec_connecting.setVisibility(View.GONE);

        tv_finish_button.setVisibility(View.VISIBLE);


        // presenter.rename runs whether the Tuya rename succeeds or fails, so the server-side name
        // request is sent in both cases.
        TuyaUtils.getTuyaDevice(devId).renameDevice("Humidifier", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                presenter.rename(token, username, deviceBean.getDevId(), "Humidifier");

            }

            @Override
            public void onSuccess() {
                presenter.rename(token, username, deviceBean.getDevId(), "Humidifier");
            }
        });


    }

    @Override
    public void alterNameFailure() {

    }

    @Override
    public void alterNameSucceed(String msg) {

    }

    @Override
    public void progressUpdate(final int progress, int speed) {
        Log.i(TAG, "进度开始progress ==" + progress);

        // Animates the progress ring to the reported value, passing speed through to the view.
        circleView.setValueAnimated(progress, speed);


    }

    /**
     * token超时：提示、显示失败并退出登录。
     */
    @Override
    public void tokenTimeout(String msg) {
        ToastUtil.showShort(this, msg);
        setUIFail();
        // Passes this activity as the logout callback, so the flow continues in onSuccess or
        // onError below.
        TuyaUtils.logout(this);

    }

    @Override
    public void onSuccess() {
        // The Tuya logout succeeded, so the presenter is asked to log out with the stored login
        // credentials.
        presenter.logout(sharedPreferences.token().get(), sharedPreferences.username().get());
    }

    @Override
    public void onError(String code, String error) {
        // A failed Tuya logout still clears local login state by calling logoutSuccess directly,
        // without the presenter logout.
        ToastUtil.showShort(this, error);
        logoutSuccess(0, "logout");
    }


    @Override
    public void logoutSuccess(int code, String msg) {
        // Clears the stored token and country, opens the splash screen and exits the application;
        // the username stays in preferences.
        sharedPreferences.token().put("");
        sharedPreferences.countryName().put("");
        sharedPreferences.countryCode().put("");

        SplashActivity_.intent(this)
                .start();


        ProscenicApplication.getInstance().exit();
    }
}
