/*
 * Runs the Wi-Fi selection screen of a device pairing flow: it reads the phone's current network,
 * takes its password and passes SSID and password to the next pairing screen. Each onResume runs a
 * chain of checks (Wi-Fi switched on, location permission, location service, Wi-Fi connected) and
 * shows a blocking dialog at the first one that fails; when all pass, isNetworkAvailable fills
 * currentSSID, the password field and the 5 GHz warning. The bottom button checks that state
 * again, saves SSID and password to preferences and starts the screen chosen by the mode extra.
 * The flags isShowPermissionDialog and isGotoSet, set by the permission callbacks and dialogs,
 * decide which branch onResume takes.
 */
package com.norvato.robot.activity.tuyarobot;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.roadcast.NetworkStateReceiver;
import com.norvato.robot.util.BaseTool;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.GPSUtil;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.util.WifiUtil;
import com.norvato.robot.view.Titlebar;
import com.kongzue.dialog.v2.SelectDialog;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.wnafee.vector.compat.VectorDrawable;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the EasyPermissions callback target, reached through onRequestPermissionsResult, and as
 * a connectivity listener whose two callbacks only log.
 */
@EActivity(R.layout.activity_ec_select_wifi)
public class ECActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, NetworkStateReceiver.NetworkStateReceiverListener {

    @ViewById
    Titlebar titlebar_act_connect;

    @ViewById
    Button tv_bottom_button;

    @ViewById
    ImageButton ec_password_switch;

    @ViewById
    ImageView img_wifi;

    @ViewById
    TextView network_tip;

    @ViewById
    TextView tv_network;

    @ViewById
    TextView tv_5g_wifi;

    @ViewById
    AppCompatCheckBox checkbox_24G;


    @ViewById
    EditText et_password;

    @DrawableRes
    Drawable bg_btn_selector_nomal;

    @DrawableRes
    Drawable bg_btn_selector_select;

    /**
     * Injected system service; used only to read DHCP info for the log in isNetworkAvailable.
     */
    @SystemService
    WifiManager wifiManager;

    /**
     * device_name, type, jump and commonType are not read here except for logging; they are passed
     * on unchanged to the next screen.
     */
    @Extra
    String device_name;

    @Extra
    String type;

    @Extra
    String jump;

    /**
     * Value 1 gives the quick-link title and any other value the AP-mode title, while routing
     * sends only 2 to the AP screen; for example, 3 shows the AP title but starts ECBindActivity.
     */
    @Extra
    int mode;

    @Extra
    String commonType;


    /**
     * Empty until isNetworkAvailable finds a connected network, and reset to empty when the
     * network is unavailable; the bottom button refuses both empty and the unknown-SSID
     * placeholder.
     */
    private String currentSSID = "";

    /**
     * Starts false, and false selects the visible-text transformation, so the password field opens
     * with its text shown.
     */
    private boolean isShowPwd = false;

    /**
     * Set only by isNetworkAvailable; the bottom button reads this stored value rather than
     * measuring the band again.
     */
    private boolean is5GWifi = false;

    /**
     * Starts true; a permission denial sets it false, and onResume then returns early unless
     * isGotoSet is true.
     */
    private boolean isShowPermissionDialog = true;


    /**
     * Set true only when the user taps the settings button of a permission dialog, and never reset
     * afterwards, so every later onResume rechecks the permission.
     */
    private boolean isGotoSet = false;

    /**
     * Registered in initView and unregistered in onDestroy.
     */
    private NetworkStateReceiver networkStateReceiver;

    /**
     * The placeholder name Android reports when it will not reveal the real SSID; compared
     * ignoring case.
     */
    private final String unkonwnSsid = "<unknown ssid>";

    /**
     * Tapping the Wi-Fi row sends the user to the system Wi-Fi settings to pick another network.
     */
    @Click
    void ll_act_select_wifi_wifi() {
        wifiStringGo();
    }


    /**
     * Starts the settings screen only if some activity resolves the intent, so startActivity is
     * never reached with nothing to handle it.
     */
    private void wifiStringGo() {

        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * Writes the tick to the static Constant.ISCHECKBOX_24G, so the choice outlives this instance;
     * initView reads it back into the box.
     */
    @Click
    void checked(AppCompatCheckBox checkBox) {

        tv_bottom_button.setBackground(checkBox.isChecked() ? bg_btn_selector_select : bg_btn_selector_nomal);

        Constant.ISCHECKBOX_24G = checkBox.isChecked();

    }

    /**
     * Checks run in a fixed order and each failure returns before anything is saved or started, so
     * only fully validated SSID and password pairs reach preferences.
     */
    @Click
    void tv_bottom_button() {

        if (!checkbox_24G.isChecked()) {
            ToastUtils.showShort(getResources().getString(R.string.pc_860_check_checkbox));
            return;
        }


        // Stops here without a toast of its own when location permission is missing.
        if (!BaseTool.permissionGetGps(this)) {//检测是否已经授予定位权限
            Constant.tuyaBindLogger.debug("tv_bottom_button wifi设置 没有获取权限");
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            Constant.tuyaBindLogger.debug("tv_bottom_button wifi设置 当前没有链接WIFI");
            ToastUtil.showShort(this, getString(R.string.pc_connect_no_connect_wifi));
            return;
        }


        // Uses the flag from the last isNetworkAvailable run, so a band change since the last
        // resume is not seen here.
        if (is5GWifi) {
            Constant.tuyaBindLogger.debug("tv_bottom_button wifi设置 你选择了5G WIFI网络");
            ToastUtil.showShort(this, R.string.pc_5g_wifi);
            return;
        }

        if (Utils.isStringEmpty(currentSSID)) {
            Constant.tuyaBindLogger.debug("tv_bottom_button wifi设置 目前手机没有连接Wifi");
            ToastUtil.showShort(this, R.string.pc_current_phone_not_connect_wifi);
            return;
        }

        if (unkonwnSsid.equalsIgnoreCase(currentSSID)) {
            Constant.tuyaBindLogger.debug("tv_bottom_button wifi设置 当前网络不可用  unkonwnSsid = {}", unkonwnSsid);
            ToastUtil.showShort(this, R.string.pc_network_unavaible);
            return;
        }

        // Rejects open networks, since the pairing step expects a password.
        if (!WifiUtil.checkIsCurrentWifiHasPassword(currentSSID, this)) {
            Constant.tuyaBindLogger.debug("tv_bottom_button wifi设置 请选择需要密码的wifi信号");
            ToastUtil.showShort(this, getResources().getString(R.string.lds_select_wifi_with_pwd));
            return;
        }

        if(et_password.getText().toString().equals("") || et_password.getText().toString() == null){
            Constant.tuyaBindLogger.debug("tv_bottom_button wifi设置 当前网络不可用  请输入WiFi密码");
            ToastUtil.showShort(this, R.string.pc_input_password);
            return;
        }

        String password = Utils.strFromView(et_password);

        String userName = sharedPreferences.username().get();

        Constant.tuyaBindLogger.debug("点击确定按钮，通过验证，userName = {},currentSSID = {}", userName, currentSSID);
        // The saved pair is what isNetworkAvailable restores into the field the next time the same
        // SSID is connected.
        sharedPreferences.WifiNames().put(currentSSID);

        sharedPreferences.WifiPassWords().put(password);

        gotoBindDeviceActivity(currentSSID, password);


    }

    /**
     * Reads the flag before flipping it: false applies the visible-text method and the show icon,
     * true applies masking and the hide icon.
     */
    @Click
    void ec_password_switch() {

        et_password.setTransformationMethod(isShowPwd ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        ec_password_switch.setImageResource(isShowPwd ? R.mipmap.ec_password_hide : R.mipmap.ec_password_show);

        isShowPwd = !isShowPwd;

    }


    /**
     * Runs once the views are bound; registers for EventBus first so a tag 1047 message can close
     * this screen.
     */
    @AfterViews
    void initView() {

        EventBusUtils.register(this);

        setStatusBar();

        // Only the title and log differ by mode here; the routing by mode happens in
        // gotoBindDeviceActivity.
        if (mode == 1) {

            titlebar_act_connect.setMainTitle(getResources().getString(R.string.quick_link_mode));

            Constant.tuyaBindLogger.debug("进入 快连模式wifi设置 commonType = {} ， mode = {} ",commonType,mode);
        } else {
            titlebar_act_connect.setMainTitle(getResources().getString(R.string.pc_ap_mode));

            Constant.tuyaBindLogger.debug("进入 快连模式wifi设置  commonType = {} ， mode = {} ",commonType,mode);
        }


        titlebar_act_connect.setLeftTitleClickListener((view) -> {
            finish();
        });


        // Same expressions as the toggle, applied once with the initial false flag so field and
        // icon agree from the start.
        et_password.setTransformationMethod(isShowPwd ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        ec_password_switch.setImageResource(isShowPwd ? R.mipmap.ec_password_hide : R.mipmap.ec_password_show);


        // Restores the 2.4 GHz tick kept in the static field, so returning to this screen keeps
        // the user's earlier choice.
        checkbox_24G.setChecked(Constant.ISCHECKBOX_24G);

        // Listens for the platform connectivity broadcast; the listener callbacks below only log,
        // so the screen state is refreshed only by onResume.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }


    /**
     * Delivered on the main thread so finish runs on the UI thread; any tag other than 1047 is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        if (eventMessage.getTag() == 1047
        ) {

            finish();
        }
    }

    /**
     * Undoes both registrations from initView before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    /**
     * Rechecked on every resume, so returning from any settings screen the dialogs open reruns the
     * whole chain.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // With Wi-Fi switched off nothing else is checked; the dialog offers wireless settings or
        // leaving the screen.
        if (!NetworkUtils.getWifiEnabled()) {
            //wifi未打开
            showNoWifiOpenDialog();
            return;
        }

        // True only after the user went to app settings and came back still without location
        // permission.
        boolean isPermissionStillMissing = (isGotoSet && !BaseTool.hasGpsPermission(this));

        // After a denial that did not lead to settings, returns quietly instead of prompting again
        // on every resume.
        if (!isShowPermissionDialog && !isGotoSet) {

            Constant.tuyaBindLogger.debug("wifi设置 没有打开定位权限  isShowPermissionDialog = {} ", isShowPermissionDialog);

            return;
        }

        //从设置页返回后仍未授予定位权限
        if (isPermissionStillMissing) {
            showPermisstionDialog();
            return;
        }

        //检查用户是否打开定位权限
        boolean isOpenPermission = BaseTool.customPermissionGetGps(this, getResources().getString(R.string.pc_humidify_wifi_permission));


        if (isOpenPermission) {

            Constant.tuyaBindLogger.debug("wifi设置 定位权限已经打开  isShowPermissionDialog = {}", isShowPermissionDialog);

            if (!GPSUtil.isOPen(this)) {//是否开启GPS定位服务
                showGPSDialog();

                Constant.tuyaBindLogger.debug("wifi设置  GPS定位功能未打开");

            } else {
                Constant.tuyaBindLogger.debug("wifi设置 GPS定位功能已经打开");//已经打开GPS定位

                if (!NetworkUtils.isWifiConnected()) {//获取wifi连接状态---true已经连接wifi

                    Constant.tuyaBindLogger.debug("wifi设置  wifi已打开但未连接wifi");

                    showNoWifiConnectDialog();

                } else {//wifi已经连接，gps定位功能也已打开

                    // Reached only with Wi-Fi on, permission granted, location service on and
                    // Wi-Fi connected.
                    isNetworkAvailable();
                }


            }


        }


    }

    /**
     * Refreshes the screen from the live connection: SSID, password prefill, 5 GHz warning and
     * network name, or clears them when no network is usable.
     */
    private void isNetworkAvailable() {
        String savedPassword = sharedPreferences.WifiPassWords().get();//上一次连接记录的密码
        String savedSsid = sharedPreferences.WifiNames().get();//上一次连接的WiFi名称

        if (NetworkUtil.isNetworkAvailable(this)) {//检测手机网络是否可用

            Constant.tuyaBindLogger.debug("wifi设置 手机wifi网络可用");

            currentSSID = WiFiUtil.getCurrentSSID(this);//获取WiFi信号名称

            if (!TextUtils.isEmpty(currentSSID)) {

                // Prefills only for the saved network; for example, saved "HomeNet"/"abc123" with
                // current "HomeNet" puts "abc123" in the field with the cursor after its 6
                // characters, while any other SSID empties it.
                if (currentSSID.equals(savedSsid)) {
                    et_password.setText(savedPassword);
                    et_password.setSelection(savedPassword.length());
                } else {
                    et_password.setText("");
                }
            } else {
                et_password.setText("");
            }


            Constant.tuyaBindLogger.debug("wifi设置 wifi账号 currentSSID = {}", currentSSID);


            // With an empty SSID, is5GWifi and the warning views keep their earlier values.
            if (!TextUtils.isEmpty(currentSSID)) {

                // A 5 GHz network shows the warning views and blocks the bottom button through
                // is5GWifi.
                if (is5GHz(currentSSID, this)) {//判断wifi频率 true 代表该网络为5G网络
                    Constant.tuyaBindLogger.debug("wifi设置 连接的wifi为5G网络 is5GWifi = {}", is5GWifi);
                    network_tip.setVisibility(View.VISIBLE);
                    tv_5g_wifi.setVisibility(View.VISIBLE);//显示   请选择2.4Gwifi
                    is5GWifi = true;
                } else {

                    network_tip.setVisibility(View.GONE);
                    tv_5g_wifi.setVisibility(View.GONE);//不显示 请选择2.4Gwifi
                    is5GWifi = false;
                }

                tv_network.setText(currentSSID);//显示连接的网络名称

            }

            // DHCP addresses are only logged, converted by intToIp.
            DhcpInfo d = wifiManager.getDhcpInfo();

            Constant.tuyaBindLogger.debug("wifi设置 >>>>  dhcpInfo = {}", d);
            Constant.tuyaBindLogger.debug("wifi设置 >>>>  serverAddress = {}",  intToIp(d.serverAddress));
            Constant.tuyaBindLogger.debug("wifi设置 >>>>  gateway = {}",  intToIp(d.gateway));
            Constant.tuyaBindLogger.debug("wifi设置 >>>>  ipAddress = {}", intToIp(d.ipAddress));


        } else {
            // Clearing the SSID makes the bottom button refuse to continue until a later resume
            // finds a network.
            currentSSID = "";

            network_tip.setVisibility(View.GONE);
            tv_5g_wifi.setVisibility(View.GONE);//不显示 请选择2.4Gwifi

            tv_network.setText("");

            Constant.tuyaBindLogger.debug("wifi设置 目前手机没有连接Wi-Fi  ");

        }


    }

    /**
     * 判断当前连接的wifi是否为5G
     */
    public static boolean is5GHz(String ssid, Context context) {
        // Reads the active connection from the system Wi-Fi service.
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        // The frequency is in MHz; for example 5180 falls inside the exclusive 4900 to 5900 range
        // and returns true, while 2437 returns false.
        if (wi != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int freq = wi.getFrequency();

            Constant.tuyaBindLogger.debug("wifi设置 wifip频率 GHz>>>>  getFrequency = {}", freq);

            //判断wifi频率是不是5G
            return freq > 4900 && freq < 5900;
        }
        //无法获取频率时，通过wifi名称的后缀判断是不是5G
        Constant.tuyaBindLogger.debug("wifi设置 wifi频率 GHz>>>>  5G");
        // Fallback when no frequency is available: a name ending in "5G" in any case, such as
        // "Home_5g", counts as 5 GHz.
        return ssid.toUpperCase().endsWith("5G");
    }


    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }


    /**
     * Mode 2 opens the AP pairing screen and any other mode opens ECBindActivity; both get the
     * same fixed extra keys, with device_name sent as "deviceName".
     */
    private void gotoBindDeviceActivity(String ssid, String password) {

        Constant.tuyaBindLogger.debug("wifi设置 跳转下一个页面  ssid = {} ,mode ={} ,commonType = {}",ssid,mode,commonType);


        if (mode == 2) {        //AP模式
            APConnectRobotActivity_.intent(this)
                    .extra("config_password", password)
                    .extra("config_ssid", ssid)
                    .extra("config_mode", mode)
                    .extra("deviceName", device_name)
                    .extra("type", type)
                    .extra("jump", jump)
                    .extra("commonType", commonType)
                    .start();
        } else {
            ECBindActivity_.intent(this)
                    .extra("config_password", password) //config_password
                    .extra("config_ssid", ssid)      //config_ssid
                    .extra("config_mode", mode)   //config_mode
                    .extra("deviceName", device_name)
                    .extra("type", type)
                    .extra("jump", jump)
                    .extra("commonType", commonType)
                    .start();
        }

    }

    private void setWifiVectorDrawable(ImageView imageView) {
        VectorDrawable vd = VectorDrawable.getDrawable(this.getApplication(), R.drawable.wifi_status);

        img_wifi.setBackground(getResources().getDrawable(R.drawable.bg_bt_circle));
        vd.setAlpha(128);
        imageView.setImageDrawable(vd);
    }

    /**
     * Resets the flag so onResume runs its full check chain again.
     */
    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        isShowPermissionDialog = true;

        Constant.tuyaBindLogger.debug("wifi设置 申请权限成功  isShowPermissionDialog = {}", isShowPermissionDialog);
    }

    /**
     * Called through EasyPermissions after the user declines the location request.
     */
    @Override
    public void onPermissionsDenied(int i, List<String> list) {

        isShowPermissionDialog = false;

        Constant.tuyaBindLogger.debug("wifi设置 申请权限失败  isShowPermissionDialog = {}", isShowPermissionDialog);


        //授权未通过
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            showPermisstionDialog();
        } else {
            finish();
        }
    }

    /**
     * wifi未打开对话框
     */
    private void showNoWifiOpenDialog() {
        // Not cancelable, so the user must either open wireless settings or leave the screen.
        SelectDialog.show(this, getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_lds_wifi_not_open),
                getResources().getString(R.string.slide_set),
                (dialog, which) -> NetworkUtils.openWirelessSettings(),
                getResources().getString(R.string.pc_blutooth_exit),
                (dialog, which) -> finish()).setCanCancel(false);

    }

    /**
     * 手机未连接wifi提示对话框
     */
    private void showNoWifiConnectDialog() {
        // Same choice as above, but it opens the system Wi-Fi list through wifiStringGo.
        SelectDialog.show(this, getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_notwifi_connect),
                getResources().getString(R.string.slide_set),
                (dialog, which) -> wifiStringGo(),
                getResources().getString(R.string.pc_blutooth_exit),
                (dialog, which) -> finish()).setCanCancel(false);

    }


    /**
     * Sets isGotoSet before leaving so the next onResume can detect a permission still missing.
     */
    private void showPermisstionDialog() {//显示授予权限对话框

        SelectDialog.show(this, getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_humidify_wifi_permission),
                getResources().getString(R.string.slide_set),
                (dialog, which) -> {
                    isGotoSet = true;
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI opens this app's own details page in system settings.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                },
                getResources().getString(R.string.pc_blutooth_exit),
                (dialog, which) -> finish()).setCanCancel(false);
    }

    private void showUnknowSSidDialog() {

        SelectDialog.show(this, getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_860_final_permission),
                getResources().getString(R.string.slide_set),
                (dialog, which) -> {
                    isGotoSet = true;
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);

                    AppUtils.exitApp();

                },
                getResources().getString(R.string.pc_blutooth_exit),
                (dialog, which) -> finish()).setCanCancel(false);


    }


    /**
     * Opens the system location source settings; onResume checks again when the user returns.
     */
    private void showGPSDialog() {//显示是否连接GPS对话框
        SelectDialog.show(this, getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_pgs_notopen),
                getResources().getString(R.string.slide_set),
                (dialog, which) -> {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                },
                getResources().getString(R.string.pc_blutooth_exit),
                (dialog, which) -> finish()).setCanCancel(false);
    }

    /**
     * Passes results on to EasyPermissions so that onPermissionsGranted or onPermissionsDenied is
     * called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Only logs; screen state does not change on connectivity events.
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
