/*
 * Guides the user onto the device hotspot and then hands over to humidifier binding. Setting up
 * the views fetches a Tuya pairing token into token, the bottom button opens the system Wi-Fi
 * settings, and goBind starts HumidifierECBindActivity_ with the received extras plus the token
 * and finishes this screen. goBind is reached when the token arrives or the activity resumes while
 * the phone is already on a hotspot SSID, so returning from Wi-Fi settings continues the flow.
 */
package com.norvato.robot.activity.humidifier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.Titlebar;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "activity_ap_connect_humidifer")
public class APConnectHumidifierActivity extends BaseActivity {

    @ViewById
    Titlebar titlebar_act_connect;

    /**
     * isAPMode matches the first two names as case-insensitive prefixes of the current SSID and
     * the third anywhere inside it.
     */
    public static final String DEFAULT_COMMON_AP_SSID = "SmartLife";
    public static final String DEFAULT_OLD_AP_SSID = "TuyaSmart";
    public static final String DEFAULT_KEY_AP_SSID = "-TLinkAP-";

    /**
     * 用于加湿器设备连接模式传输
     */
    @Extra("config_mode")
    int mode;
    @Extra("config_password")
    String wifiPassWord;
    @Extra("config_ssid")
    String ssid;

    @Extra("commonType")
    String commonType; //连接的模式


    /**
     * Null until the first fetch answers and set to an empty string on failure; goBind and the
     * button both depend on it.
     */
    private String token;


    // 获取涂鸦配网token
    public void getToken() {
        // The dialog stays up until one of the two callbacks hides it.
        showDialog();
        TuyaUtils.getTuyaToken(new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                hideDialog();
                APConnectHumidifierActivity.this.token = token;
                // If the phone is already on the hotspot when the token arrives, binding starts at
                // once without visiting Wi-Fi settings.
                if (!Utils.isStringEmpty(token) && isAPMode()) {
                    goBind();
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                APConnectHumidifierActivity.this.token = "";
                hideDialog();
                ToastUtil.showShort(APConnectHumidifierActivity.this, getString(R.string.pc_get_token_fail));
            }
        });
    }



    @AfterViews
    void initView() {
        setStatusBar();
        titlebar_act_connect.setMainTitle(getString(R.string.pc_connect_machine_hotspot));
        // The back control just closes this screen.
        titlebar_act_connect.setLeftTitleClickListener(view -> finish());

        // A token is fetched each time the views are set up.
        getToken();
    }

    @Click
    void tv_bottom_button() {
        // Without a token the user only sees the failure toast and cannot move on to Wi-Fi
        // settings.
        if (Utils.isStringEmpty(token)) {
            ToastUtil.showShort(this, getString(R.string.pc_get_token_fail));
            return;
        }
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Starts the settings screen only when some activity resolves the intent, avoiding
        // ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

            // Runs on every resume, including the return from Wi-Fi settings; on the first resume
            // the token is usually still null, so nothing happens.
            if (!Utils.isStringEmpty(token) && isAPMode()) {
                goBind();
            }
    }

    /**
     * 跳转到加湿器绑定界面
     */
    private void goBind() {
        HumidifierECBindActivity_.intent(this)
                .extra(APConnectHumidifierActivity_.WIFI_PASS_WORD_EXTRA, wifiPassWord)
                .extra(APConnectHumidifierActivity_.SSID_EXTRA, ssid)
                .extra(APConnectHumidifierActivity_.MODE_EXTRA, mode)
                .extra("tuya_token", token)
                .extra(APConnectHumidifierActivity_.COMMON_TYPE_EXTRA, commonType)
                .start();
        // Finishing removes this screen from the back stack, so back from binding does not return
        // here.
        this.finish(); // 点击引导，并进入到App直连界面就直接销毁掉当前的Activity了
    }


    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.isAvailable()) {
                    // Binding starts only when the reported network is both available and
                    // connected.
                    if (info.isConnected()) {
                        goBind();
                    }
                }
            }
        }
    };

    /**
     * 当前连接的wifi是否为设备热点
     */
    public boolean isAPMode() {
        String ssid = !TextUtils.isEmpty("") ? "" : DEFAULT_COMMON_AP_SSID;
        String currentSSID = WiFiUtil.getCurrentSSID(getApplicationContext()).toLowerCase();
        Constant.bindingLogger.debug("扫地机 currentSSID = {} ， ssid = {}", currentSSID, ssid);
        // Comparison is case-insensitive: for example "TuyaSmart-ABC" becomes "tuyasmart-abc" and
        // matches the old prefix, while "x-tlinkap-1" matches by containment; an empty SSID is
        // never hotspot mode.
        return !TextUtils.isEmpty(currentSSID)
                && (currentSSID.startsWith(ssid.toLowerCase())
                || currentSSID.startsWith(DEFAULT_OLD_AP_SSID.toLowerCase()) || currentSSID.contains(DEFAULT_KEY_AP_SSID.toLowerCase()));

    }

    private void registerWifiReceiver() {
        // Registration errors are caught and printed rather than thrown.
        try {
            IntentFilter mReceiverFilter = new IntentFilter();
            mReceiverFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(mBroadcastReceiver, mReceiverFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unRegisterWifiReceiver() {
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // which is caught here.
            if (mBroadcastReceiver != null) {
                unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
