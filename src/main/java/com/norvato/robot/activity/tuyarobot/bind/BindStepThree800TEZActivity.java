/*
 * Collects the Wi‑Fi network the phone is on and its password, then requests a pairing token and
 * hands both to the next binding step. Each time the screen resumes, onResume checks in order that
 * Wi‑Fi is on, location permission is held, GPS is on and Wi‑Fi is connected, stopping at the
 * first failure with a dialog; only then does isNetworkAvailable fill currentSSID, restore a saved
 * password and flag 5 GHz networks. The confirm button checks the input again, saves the SSID and
 * password to preferences and calls getToken, whose success callback opens step five (mode 2) or
 * step four. The flags isShowPermissionDialog and isGotoSet are shared by the permission
 * callbacks, the dialogs and onResume.
 */
package com.norvato.robot.activity.tuyarobot.bind;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.roadcast.NetworkStateReceiver;
import com.norvato.robot.util.BaseTool;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.GPSUtil;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.util.WifiUtil;
import com.norvato.robot.view.Titlebar;
import com.kongzue.dialog.v2.SelectDialog;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
import static android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS;
import static com.norvato.robot.util.Constant.tuyaBindLogger;

@EActivity(R.layout.activity_bind_step_three_800_te_z)
public class BindStepThree800TEZActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, NetworkStateReceiver.NetworkStateReceiverListener {

    @ViewById
    EditText et_password;
    @ViewById
    ImageView ec_password_switch;
    @ViewById
    Button tv_bottom_button;
    @ViewById
    Titlebar titlebar_act_connect;
    @ViewById
    TextView tv_network;
    @ViewById
    TextView tv_5g_wifi;
    @ViewById
    TextView tv_step5;
    @ViewById
    View view_step5;

    /**
     * Filled from the launching intent; code, type, commonType, device_name and jump are only
     * logged here or forwarded unchanged to the next step.
     */
    @Extra
    String code;
    @Extra
    String type;

    @Extra
    String commonType;
    @Extra
    String device_name;
    @Extra
    String jump;

    /**
     * Value 1 gives the quick link title and hides step 5; value 2 sends the user to step five
     * with the token; any other value goes to step four without it.
     */
    @Extra
    int mode;

    @SystemService
    WifiManager wifiManager;
    /**
     * Stays empty until isNetworkAvailable reads a connected SSID, and the confirm button refuses
     * to go on while it is empty.
     */
    private String currentSSID = "";
    private String password;
    /**
     * Starts false, so initView shows the password as plain text with the show icon.
     */
    private boolean isShowPwd = false;
    /**
     * Set to false by onPermissionsDenied and back to true by onPermissionsGranted; while false
     * and isGotoSet is also false, onResume stops before any further checks.
     */
    private boolean isShowPermissionDialog = true;
    /**
     * Set to true only when the user taps the settings button in a permission dialog, so onResume
     * knows to check the permission again on return.
     */
    private boolean isGotoSet = false;
    /**
     * Android reports this text when the SSID cannot be read, typically without location
     * permission; it is compared case-insensitively.
     */
    private final String unkonwnSsid = "<unknown ssid>";

    /**
     * Set by a successful getToken, reset on failure, and passed on only to step five.
     */
    private String token = "";

    private NetworkStateReceiver networkStateReceiver;

    @Click()
    void tv_network() {
        wifiStringGo();
    }


    /**
     * Each intent is checked with resolveActivity before starting, so a device without a matching
     * settings screen does nothing instead of throwing ActivityNotFoundException.
     */
    private void wifiStringGo() {
        Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
        if (wifiSettingsIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(wifiSettingsIntent);
        } else {
            Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (wifiIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(wifiIntent);
            }
        }
    }


    //确认
    @Click()
    void tv_bottom_button() {
        // Checks run from permission to password text, and the first failing one logs and returns;
        // only this first check returns without a toast of its own.
        if (!BaseTool.permissionGetGps(this)) {
            tuyaBindLogger.debug("tv_bottom_button wifi设置 没有获取权限");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            tuyaBindLogger.debug("tv_bottom_button wifi设置 当前没有链接WIFI");
            ToastUtil.showShort(this, getString(R.string.pc_connect_no_connect_wifi));
            return;
        }
        if (Utils.isStringEmpty(currentSSID)) {
            tuyaBindLogger.debug("tv_bottom_button wifi设置 目前手机没有连接Wifi");
            ToastUtil.showShort(this, R.string.pc_current_phone_not_connect_wifi);
            return;
        }
        if (unkonwnSsid.equalsIgnoreCase(currentSSID)) {
            tuyaBindLogger.debug("tv_bottom_button wifi设置 当前网络不可用  unkonwnSsid = {}", unkonwnSsid);
            ToastUtil.showShort(this, R.string.pc_network_unavaible);
            return;
        }
        if (!WifiUtil.checkIsCurrentWifiHasPassword(currentSSID, this)) {
            tuyaBindLogger.debug("tv_bottom_button wifi设置 请选择需要密码的wifi信号");
            ToastUtil.showShort(this, getResources().getString(R.string.lds_select_wifi_with_pwd));
            return;
        }
        if (et_password.getText().toString().equals("") || et_password.getText().toString() == null) {
            tuyaBindLogger.debug("tv_bottom_button wifi设置 当前网络不可用  请输入WiFi密码");
            ToastUtil.showShort(this, R.string.pc_input_password);
            return;
        }
        // The SSID and password are saved before the token request, so they stay stored even if
        // the request fails, and isNetworkAvailable can refill the password the next time the same
        // SSID is connected.
        password = Utils.strFromView(et_password);
        String userName = sharedPreferences.username().get();
        tuyaBindLogger.debug("点击确定按钮，通过验证，userName = {},currentSSID = {}", userName, currentSSID);

        sharedPreferences.WifiNames().put(currentSSID);
        sharedPreferences.WifiPassWords().put(password);

        // Navigation happens only in the token success callback, not here.
        getToken();

    }

    //密码显隐
    @Click()
    void ec_password_switch() {
        // The transformation is chosen from the flag before it is flipped: true gives masked text
        // with the hide icon, false gives plain text with the show icon.
        et_password.setTransformationMethod(isShowPwd ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        ec_password_switch.setImageResource(isShowPwd ? R.mipmap.ec_password_hide : R.mipmap.ec_password_show);
        isShowPwd = !isShowPwd;
    }

    @AfterViews
    void initView() {
        // Registered here and unregistered in onDestroy; the two must stay paired.
        EventBusUtils.register(this);
        setStatusBar();

        // Mode 1 shows the quick link title and hides the step 5 label and its view; every other
        // mode shows the hotspot title and both step 5 views.
        if (mode == 1) {
            titlebar_act_connect.setMainTitle(getResources().getString(R.string.quick_link_mode));
            tuyaBindLogger.debug("进入 快连模式wifi设置 commonType = {} ， mode = {} ", commonType, mode);
            view_step5.setVisibility(View.GONE);
            tv_step5.setVisibility(View.GONE);
        } else {
            titlebar_act_connect.setMainTitle(getResources().getString(R.string.pc_hot_spot_mode));
            tuyaBindLogger.debug("进入 快连模式wifi设置  commonType = {} ， mode = {} ", commonType, mode);
            view_step5.setVisibility(View.VISIBLE);
            tv_step5.setVisibility(View.VISIBLE);
        }

        titlebar_act_connect.setLeftTitleClickListener(view -> {
            finish();
        });

        if (isShowPwd) {
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ec_password_switch.setImageResource(R.mipmap.ec_password_hide);
        } else {
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ec_password_switch.setImageResource(R.mipmap.ec_password_show);
        }

        // Listens for connectivity changes; the listener callbacks only log, and the screen itself
        // refreshes in onResume.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }


    /**
     * Delivered on the main thread; any event whose tag is 1047 closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        if (eventMessage.getTag() == 1047) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        // Mirrors initView: EventBus is unregistered and the receiver is detached and unregistered
        // before the superclass teardown.
        EventBusUtils.unregister(this);
        networkStateReceiver.removeListener(this);
        unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The whole chain runs again on every resume, so returning from any settings screen opened
        // by a dialog re-checks everything from the top.
        super.onResume();

        if (!NetworkUtils.getWifiEnabled()) {
            showNoWifiOpenDialog();
            return;
        }


        // True only after the user went to app settings from a dialog and still has no location
        // permission.
        boolean b = isGotoSet && !BaseTool.hasGpsPermission(this);

        // After a denial, and without a trip to settings, the screen stops here silently.
        if (!isShowPermissionDialog && !isGotoSet) {
            tuyaBindLogger.debug("wifi设置 没有打开定位权限  isShowPermissionDialog = {} ", isShowPermissionDialog);
            return;
        }
        if (b) {
            showPermisstionDialog();
            return;
        }

        // Stops when BaseTool.customPermissionGetGps returns false; its message is the one the
        // permission dialog uses.
        if (!BaseTool.customPermissionGetGps(this, getResources().getString(R.string.pc_humidify_wifi_permission))) return;

        tuyaBindLogger.debug("wifi设置 定位权限已经打开  isShowPermissionDialog = {}", isShowPermissionDialog);
        //是否打开了GPS定位功能
        if (!GPSUtil.isOPen(this)) {
            showGPSDialog();
            tuyaBindLogger.debug("wifi设置  GPS定位功能未打开");
            return;
        }
        tuyaBindLogger.debug("wifi设置 GPS定位功能已经打开");

        //GPS定位功能已经打开后再判断wifi状态
        if (!NetworkUtils.isWifiConnected()) {
            tuyaBindLogger.debug("wifi设置  wifi已打开但未连接wifi");
            showNoWifiConnectDialog();
            return;
        }

        // Reached only when Wi‑Fi is on, permission is held, GPS is on and Wi‑Fi is connected.
        isNetworkAvailable();
    }

    private void isNetworkAvailable() {
        // This local copy shadows the password field; it is the value saved by the confirm button.
        String password = sharedPreferences.WifiPassWords().get();
        String name = sharedPreferences.WifiNames().get();
        if (NetworkUtil.isNetworkAvailable(this)) {
            tuyaBindLogger.debug("wifi设置 手机wifi网络可用");
            currentSSID = WiFiUtil.getCurrentSSID(this);
            // The saved password is restored only when the current SSID equals the saved name:
            // saved "Home" and current "Home" fills the field and moves the cursor to the end,
            // while any other SSID clears it.
            if (!TextUtils.isEmpty(currentSSID) && currentSSID.equals(name)) {
                et_password.setText(password);
                et_password.setSelection(password.length());
            } else {
                et_password.setText("");
            }
            tuyaBindLogger.debug("wifi设置 wifi账号 currentSSID = {}", currentSSID);
            if (!TextUtils.isEmpty(currentSSID)) {
                if (is5GHz(currentSSID, this)) {
                    tuyaBindLogger.debug("wifi设置 连接的wifi为5G网络");
                    tv_5g_wifi.setVisibility(View.VISIBLE);
                } else {
                    tv_5g_wifi.setVisibility(View.GONE);
                }
                tv_network.setText(currentSSID);
            }
            // The DHCP details are only logged, converted with intToIp.
            DhcpInfo d = wifiManager.getDhcpInfo();
            tuyaBindLogger.debug("wifi设置 >>>>  dhcpInfo = {}", d);
            tuyaBindLogger.debug("wifi设置 >>>>  serverAddress = {}", intToIp(d.serverAddress));
            tuyaBindLogger.debug("wifi设置 >>>>  gateway = {}", intToIp(d.gateway));
            tuyaBindLogger.debug("wifi设置 >>>>  ipAddress = {}", intToIp(d.ipAddress));
        } else {
            // With no usable network the SSID is cleared, so the confirm button rejects the next
            // tap.
            currentSSID = "";
            tv_5g_wifi.setVisibility(View.GONE);
            tv_network.setText("");
            tuyaBindLogger.debug("wifi设置 目前手机没有连接Wi-Fi  ");
        }
    }

    /**
     * 判断是否连接的是5G频率Wi-Fi
     * 注：5G Wi-Fi频率范围[4900-5900],2.4G Wi-Fi频率范围[2412-2484]
     * 所以可以根据频率为5G的范围判断，
     * 当然也可以根据ssid是否按约定的方式命名（带5g）来判断
     */
    public static boolean is5GHz(String ssid, Context context) {
        // Frequencies are in MHz; the bounds are strict, so 5180 gives true and 2437 gives false.
        WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
        WifiInfo mWifiInfo = wifiManager.getConnectionInfo();
        // getFrequency needs API 21, so older devices, or a missing connection info, fall back to
        // the SSID suffix: "home-5g" becomes "HOME-5G" and gives true.
        if (mWifiInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int freq = mWifiInfo.getFrequency();
            tuyaBindLogger.debug("wifi设置 wifip频率 GHz>>>>  getFrequency = {}", freq);
            return freq > 4900 && freq < 5900;
        } else {
            tuyaBindLogger.debug("wifi设置 wifi频率 GHz>>>>  5G");
            //获取5G频率失败，以ssid结尾是不是5G来判断
            return ssid.toUpperCase().endsWith("5G");
        }
    }

    private String intToIp(int paramInt) {
        StringBuilder b = new StringBuilder();
        b.append(paramInt & 0xFF);
        b.append(".");
        b.append(paramInt >> 8 & 0xFF);
        b.append(".");
        b.append(paramInt >> 16 & 0xFF);
        b.append(".");
        b.append(paramInt >> 24 & 0xFF);
        return b.toString();
    }

    /**
     * 获取token
     */
    public void getToken() {
        // The progress dialog is shown before the request and hidden in both callbacks.
        showDialog();
        TuyaUtils.getTuyaToken(new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                hideDialog();
                // The parameter shadows the field, so the field is named through the outer
                // instance before navigating with the current SSID and password.
                BindStepThree800TEZActivity.this.token = token;
                gotoBindDeviceActivity(currentSSID, password);
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure the token is cleared and the raw code and message are shown in a
                // toast; the user stays on this screen.
                token = "";
                hideDialog();
                //请求失败
                ToastUtils.showShort("code:" + code + "  msg：" + msg);
            }
        });
    }

    private void gotoBindDeviceActivity(String currentSSID, String password) {
        tuyaBindLogger.debug("wifi设置 跳转下一个页面  ssid = {} ,mode ={} ,commonType = {},code = {}", currentSSID, mode, commonType, code);
        // Both targets get the same extras under the same keys; only step five also gets the
        // token. This screen does not finish itself here.
        if (mode == 2) {
            BindStepFive800TAPActivity_.intent(this)
                    .extra("config_password", password).extra("config_ssid", currentSSID)
                    .extra("config_mode", mode).extra("deviceName", device_name).extra("code",code)
                    .extra("type", type).extra("jump", jump).extra("commonType", commonType).extra("token", token).start();

        } else {
            BindStepFour800TEZActivity_.intent(this)
                    .extra("config_password", password).extra("config_ssid", currentSSID)
                    .extra("config_mode", mode).extra("deviceName", device_name).extra("code",code)
                    .extra("type", type).extra("jump", jump).extra("commonType", commonType).start();
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Allows onResume to run its checks again.
        isShowPermissionDialog = true;
        tuyaBindLogger.debug("wifi设置 申请权限成功  isShowPermissionDialog = {}", isShowPermissionDialog);

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //没有允许定位权限
        isShowPermissionDialog = false;
        tuyaBindLogger.debug("wifi设置 申请权限失败  isShowPermissionDialog = {}", isShowPermissionDialog);
        // A permanent denial leads to the settings dialog, while an ordinary denial closes the
        // screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermisstionDialog();
        } else {
            finish();
        }
    }


    /**
     * Wi-Fi没打开提示弹窗
     */
    private void showNoWifiOpenDialog() {
        // Each of these dialogs has a settings button and an exit button that finishes the screen,
        // and setCanCancel(false) makes the user pick one of them.
        SelectDialog.show(this,
                getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_lds_wifi_not_open),
                getResources().getString(R.string.slide_set),
                (dialog, which) -> {
                    //跳转wifi设置界面
                    wifiStringGo();
                }, getResources().getString(R.string.pc_blutooth_exit),
                (dialog, which) -> finish()).setCanCancel(false);
    }

    /**
     * 未连接wifi提示弹窗
     */
    private void showNoWifiConnectDialog() {
        SelectDialog.show(this,
                getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_notwifi_connect),
                getResources().getString(R.string.slide_set),
                (dialog, which) -> {
                    //跳转wifi设置界面
                    wifiStringGo();
                }, getResources().getString(R.string.pc_blutooth_exit),
                (dialog, which) -> finish()).setCanCancel(false);
    }

    /**
     * 定位权限未打开
     */
    private void showPermisstionDialog() {
        SelectDialog.show(this,
                getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_humidify_wifi_permission),
                getResources().getString(R.string.slide_set),
                (dialog, which) -> {
                    // Marks the trip to app settings so that onResume reopens this dialog if the
                    // permission is still missing on return.
                    isGotoSet = true;
                    Intent intent = new Intent(ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }, getResources().getString(R.string.pc_blutooth_exit),
                (dialog, which) -> finish()).setCanCancel(false);
    }

    /**
     * Like the permission dialog, but it also calls AppUtils.exitApp right after starting the app
     * settings screen.
     */
    private void showUnknowSSidDialog() {
        SelectDialog.show(this,
                getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_860_final_permission),
                getResources().getString(R.string.slide_set),
                (dialog, which) -> {
                    isGotoSet = true;
                    Intent intent = new Intent(
                            ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    AppUtils.exitApp();
                }, getResources().getString(R.string.pc_blutooth_exit),
                (dialog, which) -> finish()).setCanCancel(false);
    }

    //gps还没打开定位
    private void showGPSDialog() {
        SelectDialog.show(this,
                getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_pgs_notopen),
                getResources().getString(R.string.slide_set),
                (dialog, which) -> {
                    //打开GPS
                    startActivity(new Intent(ACTION_LOCATION_SOURCE_SETTINGS));
                }, getResources().getString(R.string.pc_blutooth_exit),
                (dialog, which) -> finish()).setCanCancel(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * These receiver callbacks only log; they do not update currentSSID or the views.
     */
    @Override
    public void networkAvailable() {
        Logger.d("有网络连接");
    }

    @Override
    public void networkUnavailable() {
        Logger.d("没有网络连接");
    }
}
