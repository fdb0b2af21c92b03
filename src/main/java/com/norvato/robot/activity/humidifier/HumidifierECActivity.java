/*
 * Lets the user pick the Wi-Fi network and password for a humidifier, then passes both to the next
 * pairing screen. On each resume it checks location permission. If permission was refused, it asks
 * again or sends the user to app settings. Only with permission does it read the phone's current
 * SSID, prefill a password saved for that same SSID, and flag 5 GHz networks. The confirm button
 * re-checks permission, connectivity, band, SSID and password in that order, stores the SSID and
 * password, and starts the screen chosen by the config_mode extra. The currentSSID and is5GWifi
 * fields are written on resume and read by the confirm button.
 */
package com.norvato.robot.activity.humidifier;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.util.BaseTool;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.Titlebar;
import com.kongzue.dialog.v2.SelectDialog;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.wnafee.vector.compat.VectorDrawable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

@SuppressLint("Registered")
@EActivity(R.layout.activity_humidifier_ec_mode)
public class HumidifierECActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @ViewById(R.id.titlebar_act_connect)
    Titlebar titlebar_act_connect;
    @ViewById(R.id.network_tip)
    TextView network_tip;
    @ViewById(R.id.img_wifi)
    ImageView img_wifi;
    @ViewById(R.id.tv_wifi_status)
    TextView tv_wifi_status;
    @ViewById(R.id.tv_network)
    TextView tv_network;
    @ViewById(R.id.et_password)
    EditText et_password;
    @ViewById(R.id.ec_password_switch)
    ImageButton ec_password_switch;
    @ViewById(R.id.tv_5g_wifi)
    TextView tv_5g_wifi;

    /**
     * Chooses the next screen in gotoBindDeviceActivity. A value of 2 goes to the AP connection
     * screen and any other value to the bind screen. It is passed on unchanged together with
     * commonType.
     */
    @Extra("config_mode")
    int mode;
    @Extra("commonType")
    String commonType;

    /**
     * Filled only by isNetworkAvailable. It stays unset until a resume with permission and an
     * available network, so until then the confirm button reports that no Wi-Fi is connected.
     */
    private String currentSSID;
    private boolean isShowPwd = false;
    /**
     * Set on resume. While true, the confirm button stops with a toast instead of continuing.
     */
    private boolean is5GWifi = false;//当前连接的wifi是否为5G
    /**
     * Starts true so the first resume asks for permission. An ordinary denial clears it, so later
     * resumes skip the check unless the user went to settings.
     */
    private boolean isShowPermissionDialog = true;
    /**
     * Set only when the user chooses to open app settings from the dialog, so the next resume
     * re-checks permission.
     */
    private boolean isGotoSet = false;

    /**
     * Opens the system Wi-Fi settings if an activity handles that action. When the user returns,
     * onResume runs again and reads the new SSID.
     */
    @Click(R.id.tv_other_wifi)
    void tv_other_wifi() {
        Intent intent= new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (intent.resolveActivity(this.getPackageManager())!=null) {
            this.startActivity(intent);
        }else {
            intent=new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(this.getPackageManager())!=null) {
                this.startActivity(intent);
            }
        }
    }

    @Click(R.id.tv_bottom_button)
    void tv_bottom_button() {
        // Permission is checked first because the SSID cannot be read without it. Each failed
        // check shows a toast and leaves the screen unchanged.
        if (!(BaseTool.permissionGetGps(this))) return;
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showShort(this,getString(R.string.pc_connect_no_connect_wifi));
            return;
        } else {
            if (is5GWifi) {
                ToastUtil.showShort(this,R.string.pc_5g_wifi);
                return;
            }
            if (Utils.isStringEmpty(currentSSID)) {
                ToastUtil.showShort(this,R.string.pc_current_phone_not_connect_wifi);
                return;
            } else {
                String password = null;
                if (!Utils.isViewEmpty(et_password)) {
                    password = Utils.strFromView(et_password);
                } else {
                    ToastUtil.showShort(this,R.string.pc_input_password);
                    return;
                }
                // Saved so that a later visit on the same SSID prefills this password in
                // isNetworkAvailable.
                sharedPreferences.WifiNames().put(currentSSID);
                sharedPreferences.WifiPassWords().put(password);
                gotoBindDeviceActivity(currentSSID, password);
            }
        }
    }

    @Click(R.id.ec_password_switch)
    void ec_password_switch() {
        // isShowPwd is read before it flips. Starting from false, the first tap shows plain text
        // with the show icon, and the second tap masks it again.
        et_password.setTransformationMethod(isShowPwd ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        ec_password_switch.setImageResource(isShowPwd ? R.mipmap.ec_password_hide : R.mipmap.ec_password_show);
        isShowPwd = !isShowPwd;
    }

    /**
     * Runs once the views are bound. The title bar's back arrow closes the screen.
     */
    @AfterViews
    void initView() {
        setStatusBar();
        titlebar_act_connect.setMainTitle(getString(R.string.pc_set_device_wifi));
        titlebar_act_connect.setLeftTitleClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Computed before the early return. It is true only when the user came back from app
        // settings still without location permission.
        boolean needSettings = isGotoSet && !BaseTool.hasGpsPermission(HumidifierECActivity.this);
        // After an ordinary denial, with no trip to settings, resume does nothing, so the user is
        // not prompted again in a loop.
        if (!isShowPermissionDialog && !isGotoSet) {
            return;
        }
        if (needSettings) {
            showPermisstionDialog();
            return;
        }
        // Network state is refreshed only when this permission call returns true.
        boolean result = BaseTool.customPermissionGetGps(HumidifierECActivity.this, getResources().getString(R.string.pc_humidify_wifi_permission));
        if (result) {
            isNetworkAvailable();
        }
    }

    /**
     * 网络是否可用
     */
    private void isNetworkAvailable() {
        String savedPassword = sharedPreferences.WifiPassWords().get();
        String saveSSID = sharedPreferences.WifiNames().get();
        if (NetworkUtil.isNetworkAvailable(this)) {
            currentSSID = WiFiUtil.getCurrentSSID(this);
            // Prefills only when the connected SSID matches the saved one, and places the cursor
            // after the password.
            if (currentSSID.equals(saveSSID)) {
                et_password.setText(savedPassword);
                et_password.setSelection(savedPassword.length());
            }
            if (!TextUtils.isEmpty(currentSSID)) {
                // A 5 GHz network shows the warning views and sets the flag that blocks the
                // confirm button. A 2.4 GHz network hides them and clears the flag.
                if (is5GHz(currentSSID, this)) {
                    network_tip.setVisibility(View.VISIBLE);
                    tv_5g_wifi.setVisibility(View.VISIBLE);
                    is5GWifi = true;
                } else {
                    network_tip.setVisibility(View.GONE);
                    tv_5g_wifi.setVisibility(View.GONE);
                    is5GWifi = false;
                }
                tv_wifi_status.setText(R.string.pc_current_wif);
                tv_network.setText(currentSSID);
                tv_network.setVisibility(View.VISIBLE);
            }
        } else {
            // With no network, the band warnings and SSID are hidden, but is5GWifi keeps its last
            // value.
            network_tip.setVisibility(View.GONE);
            tv_5g_wifi.setVisibility(View.GONE);
            tv_wifi_status.setText(R.string.pc_current_phone_not_connect);
            tv_network.setVisibility(View.GONE);
        }
    }

    /**
     * 判断当前制定的wifi是否为5g WiFi
     */
    public static boolean is5GHz(String ssid, Context mApplication) {
        // Uses the link frequency in MHz when connection info exists on API 21 or later. For
        // example, 5180 lies between 4900 and 5900 and counts as 5 GHz, while 2437 does not.
        // Otherwise it falls back to the name, upper-cased, so "home-5g" becomes "HOME-5G" and
        // matches the suffix.
        boolean is5GWifi = false;
        WifiManager wifiManager = (WifiManager) mApplication.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (null != wifiInfo && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int frequency = wifiInfo.getFrequency();
            if (frequency > 4900 && frequency < 5900) {
                is5GWifi = true;
            }
        } else {
            ssid = ssid.toUpperCase();
            if (ssid.endsWith("5G")) {
                is5GWifi = true;
            } else {
                is5GWifi = false;
            }
        }
        return is5GWifi;
    }

    /**
     * Both target screens receive SSID, password, mode and commonType. finish() then removes this
     * screen, so Back does not return to it.
     */
    private void gotoBindDeviceActivity(String config_ssid, String config_password) {
        if (mode == 2) {
            APConnectHumidifierActivity_.intent(this)
                    .extra("config_password", config_password)
                    .extra("config_ssid", config_ssid)
                    .extra("config_mode", mode)
                    .extra("commonType", commonType)
                    .start();
        } else {
            HumidifierECBindActivity_.intent(this)
                    .extra("config_password", config_password)
                    .extra("config_ssid", config_ssid)
                    .extra("config_mode", mode)
                    .extra("commonType", commonType)
                    .start();
        }
        finish();
    }

    /**
     * Loads the wifi_status vector at alpha 128 out of 255, about half opacity, into the given
     * view, and gives img_wifi the circular background.
     */
    private void setWifiVectorDrawable(ImageView imageView) {
        VectorDrawable vectorDrawable = VectorDrawable.getDrawable(this.getApplication(), R.drawable.wifi_status);
        img_wifi.setBackground(this.getResources().getDrawable(R.drawable.bg_bt_circle));
        vectorDrawable.setAlpha(128);
        imageView.setImageDrawable(vectorDrawable);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Lets later resumes run the permission check again.
        isShowPermissionDialog = true;
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        isShowPermissionDialog = false;
        Constant.tuyaBindLogger.debug("wifi设置 申请权限失败  isShowPermissionDialog = {}", isShowPermissionDialog);
        // When the user chose not to be asked again, only app settings can grant the permission,
        // so the dialog offers that route. An ordinary denial closes the screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(HumidifierECActivity.this, perms)) {//用户选择禁止，且不再提示
            showPermisstionDialog();
        } else {
            finish();
        }
    }

    private void showPermisstionDialog() {
        // The dialog cannot be cancelled. The user must either open this app's details page, which
        // marks isGotoSet for the next resume, or exit the screen.
        SelectDialog.show(this, getResources().getString(R.string.tip), getResources().getString(R.string.pc_humidify_wifi_permission),
                getResources().getString(R.string.slide_set), (dialog, which) -> {
                    isGotoSet = true;
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    startActivity(intent);
                }, getResources().getString(R.string.pc_blutooth_exit), (dialog, which) -> {
                    finish();
                }).setCanCancel(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
