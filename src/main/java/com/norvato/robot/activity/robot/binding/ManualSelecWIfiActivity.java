/*
 * Lets the user confirm the phone's current Wi-Fi network and its password before robot binding
 * moves on to the manual-connect screen. Each onResume runs a chain of checks: Wi-Fi on, location
 * permission, GPS on, Wi-Fi connected. Any failure shows a dialog that cannot be dismissed, and
 * its exit button finishes the screen. Once all checks pass, newWorkChang reads the connected SSID
 * and frequency into fields that btnNextClick later validates. The same refresh also runs when an
 * event with tag 1000 arrives on the main thread. Flags isShowPermissionDialog and isGotoSet carry
 * permission outcomes from the EasyPermissions callbacks and the settings dialog into the next
 * onResume.
 */
package com.norvato.robot.activity.robot.binding;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.presenter.PreparePresenter;
import com.norvato.robot.roadcast.NetWorkChangReceiver;
import com.norvato.robot.util.BaseTool;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.GPSUtil;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.util.WifiAdmin;
import com.norvato.robot.util.WifiUtil;
import com.norvato.robot.view.Titlebar;
import com.kongzue.dialog.v2.SelectDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

@EActivity(R.layout.activity_select_wifi)
public class ManualSelecWIfiActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * SSID of the connected network with its quotes removed. It is null before the first refresh
     * and empty when the system reports it as unknown; btnNextClick rejects both.
     */
    private String ssid;
    private String password;
    protected PreparePresenter presenter;
    private NetWorkChangReceiver receiver;
    /**
     * newWorkChang compares against this value ignoring case, and a match clears the whole form.
     */
    private final String unkonwnSsid = "<unknown ssid>";   //当ssid未找到时 显示为“<unknown ssid>”
    /**
     * The four extras bindModel, device_name, jump and code are not used here except to be passed
     * on unchanged to the next screen in btnNextClick.
     */
    @Extra("binding_Model")
    String bindModel;
    @Extra("deviceName")
    String device_name;
    private List<ScanResult> wifiList;
    @SystemService
    WifiManager wifiManager;
    @Extra("jump")
    String jump;
    @Extra("code")
    String code;
    @ViewById(R.id.tv_network_type)
    TextView tvNetWorkType;
    @ViewById(R.id.et_act_select_wifi_password)
    EditText etPassword;
    @ViewById(R.id.tv_act_select_wifi_name)
    TextView wifiName;
    @ViewById(R.id.titlebar_act_prepare)
    Titlebar titlebar_act_prepare;
    @ViewById(R.id.btn_act_select_wifi_show_pasword)
    ImageView btn_act_select_wifi_show_pasword;
    @ViewById(R.id.checkbox_24G)
    AppCompatCheckBox checkbox_24G;
    @ViewById(R.id.btn_act_prepare_next)
    Button btn_act_prepare_next;
    @DrawableRes(R.drawable.lds_bg_btn_selector_select)
    Drawable bg_btn_selector_select;
    @DrawableRes(R.drawable.bg_btn_selector_nomal)
    Drawable bg_btn_selector_nomal;
    /**
     * Frequency of the current link as returned by WifiInfo.getFrequency (MHz), or 0 after an
     * unknown SSID. WifiUtil.is5GHz uses it both for the band label and to gate the Next step.
     */
    private int frequency;
    public static final String WIFI_AUTH_OPEN = "";//不加密
    public static final String WIFI_AUTH_ROAM = "[ESS]";//漫游
    /**
     * True only when the connected network was found to need a password; through this flag
     * btnNextClick refuses open networks.
     */
    private boolean isPutPassWord;

    @Click(R.id.ll_act_select_wifi_wifi)
    void llWIfiClick(){
        wifiStringGo();
    }

    @Click(R.id.btn_act_select_wifi_show_pasword)
    void btnShowPasswdClick(){
        // Toggles between plain and masked password text and swaps the eye icon to match.
        if (!isShow){
            isShow=true;
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            btn_act_select_wifi_show_pasword.setImageResource(R.mipmap.ec_password_show);
        }else {
            isShow=false;
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            btn_act_select_wifi_show_pasword.setImageResource(R.mipmap.ec_password_hide);
        }
        // Changing the transformation method moves the cursor, so it is put back at the end of the
        // text.
        etPassword.setSelection(etPassword.getText().toString().length());
    }
    /**
     * Starts false, so the performClick in initView makes the password visible when the screen
     * opens.
     */
    private boolean isShow;
    @CheckedChange(R.id.checkbox_24G)
    void checked(AppCompatCheckBox check){
        // The choice is stored in a static field so it carries over to later instances of this
        // screen, which read it back in initView.
        btn_act_prepare_next.setBackground(check.isChecked() ? bg_btn_selector_select : bg_btn_selector_nomal);
        Constant.ISCHECKBOX_24G = check.isChecked();
    }

    @Click(R.id.btn_act_prepare_next)
    void btnNextClick(){
        // Checks run in a fixed order, and the first failure shows its toast and stops the step.
        // The order is checkbox, Wi-Fi state, SSID present, protected network, SSID substring,
        // non-empty password, band, then internet reachability.
        if (!checkbox_24G.isChecked() ) {
            ToastUtils.showShort(getResources().getString(R.string.pc_860_check_checkbox));
            return;
        }
        if (!isWifiOpen) {
            ToastUtil.showShort(this,R.string.pc_lds_wifi_not_open);
            return;
        }
        if (TextUtils.isEmpty(ssid)) {
            ToastUtil.showShort(this,R.string.please_select_wifi);
            return;
        }
        if (!isPutPassWord) {
            ToastUtil.showShort(this,getResources().getString(R.string.lds_select_wifi_with_pwd));
            return;
        }
        // Any SSID containing this substring is refused; String.contains makes the match
        // case-sensitive.
        if(ssid.contains("Proscenic")){
            ToastUtil.showShort(this,R.string.select_wifi_router);
            return;
        }
        password = etPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort(this, R.string.please_input_password);
            return;
        }
        // The password is saved before the band and connectivity checks, so it is kept even if one
        // of them stops the step; the SSID is saved only after every check passes.
        sharedPreferences.WifiPassWords().put(password);

        // frequency comes from the last newWorkChang run, not from a fresh read.
        if (WifiUtil.is5GHz(frequency)) {
            ToastUtil.showShort(this, R.string.network_type_tips);
            return;
        }
        if(!WifiAdmin.isNetworkAvailable(this)){
            ToastUtil.showShort(this, R.string.pc_network_unavaible);
            return;
        }
        sharedPreferences.WifiNames().put(ssid);
        // Passes the SSID and password under the keys apName and apPwd, together with the four
        // extras this screen received.
        ManualConnectActivity_.intent(this).extra("binding_Model", bindModel).extra("apName", ssid).extra("apPwd", password)
                .extra("jump", jump).extra("code",code).extra("deviceName", device_name).start();
    }


    @AfterViews
    void initView() {
        // Pairs with the unregister in onDestroy; onEventMainThread gets events only while
        // registered.
        EventBusUtils.register(this);
        setStatusBar();
        wifiList = new ArrayList<ScanResult>();
        titlebar_act_prepare.setLeftTitleClickListener(view -> {
            finish();
        });
        IntentFilter filter = new IntentFilter();
        // Connectivity and Wi-Fi state broadcasts go to NetWorkChangReceiver. The instance is kept
        // in receiver because onDestroy unregisters that same object.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        receiver = new NetWorkChangReceiver();
        //注册监听网络变化的广播
        registerReceiver(receiver,filter);
        // Simulates a tap so btnShowPasswdClick runs once, turning isShow from false to true and
        // showing the password in plain text.
        btn_act_select_wifi_show_pasword.performClick();
        // setChecked notifies the checked listener only when the state actually changes, so the
        // button background is refreshed only in that case.
        checkbox_24G.setChecked(Constant.ISCHECKBOX_24G);
    }


    /**
     * 监听网络变化的广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage event) {

        // Tag 1000 re-reads the current network, tag 1047 closes this screen, and any other tag is
        // ignored.
        int tag = event.getTag();
        switch (tag) {
            case 1000:
                newWorkChang();
                break;
            case 1047:
                finish();
                break;
        }
    }
    /**
     * 跳转到wifi设置
     */
    private void wifiStringGo() {
        // The intent is started only if some activity resolves it, so a device without a Wi-Fi
        // settings screen does nothing instead of crashing.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Intent intent1 = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent1.resolveActivity(getPackageManager()) != null) {
                startActivity(intent1);
            }
        }
    }
    /**
     * Set only by newWorkChang and false until its first run, so Next is refused until the network
     * has been read.
     */
    private boolean isWifiOpen = false;
    /**
     * Cleared when the permission request is denied and set again when it is granted. While both
     * this flag and isGotoSet are false, onResume only logs.
     */
    private boolean isShowPermissionDialog = true;
    /**
     * Set when the user leaves for the app's settings page, so the next onResume rechecks the
     * permission.
     */
    private boolean isGotoSet = false;
    @Override
    protected void onResume() {
        super.onResume();
        boolean wifiEnabled = NetworkUtils.getWifiEnabled();

        // Example: with Wi-Fi on, the user returns from settings (isGotoSet true) still without
        // location permission, so gpsPermission is true and the settings dialog is shown again.
        // With the permission present, the request helper is called instead. If it returns false
        // the method stops; otherwise GPS and then the Wi-Fi connection are checked before
        // newWorkChang runs.
        if (wifiEnabled) {
            boolean gpsPermission = isGotoSet && !BaseTool.hasGpsPermission(this);
            if (isShowPermissionDialog || isGotoSet) {
                if (gpsPermission) {
                    showPermissionDialog();
                } else {
                    // A false result ends this resume pass without reading the network.
                    if (!BaseTool.customPermissionGetGps(ManualSelecWIfiActivity.this, getResources().getString(R.string.need_location_permission))) {
                        return;
                    }
                    Constant.ldsLogger.debug("wifi设置 " + "定位权限已经打开"+"  isShowPermissionDialog = {}", isShowPermissionDialog);
                    boolean gpsOPen = GPSUtil.isOPen(ManualSelecWIfiActivity.this);
                    if (!gpsOPen) {
                        showGPSDialog();
                        Constant.ldsLogger.debug("wifi设置 " + " GPS定位功能未打开");
                    } else {
                        Constant.ldsLogger.debug("wifi设置 " + "GPS定位功能已经打开");
                        if (!NetworkUtils.isWifiConnected()) {
                            Constant.ldsLogger.debug("wifi设置 " + " wifi已打开但未连接wifi");
                            showNoWifiConnectDialog();
                        } else {
                            newWorkChang();
                        }
                    }
                }
            } else {
                Constant.ldsLogger.debug("wifi设置 " + "没有打开定位权限" + "  isShowPermissionDialog = {} ", isShowPermissionDialog);
            }
        } else {
            // Wi-Fi is off, so the dialog offers wireless settings. Returning from there calls
            // onResume again, which re-runs the checks.
            showNoWifiOpenDialog();
        }
    }

    private void showGPSDialog(){
        String message = getResources().getString(R.string.pc_pgs_notopen);
        // Because the dialog cannot be dismissed, the user must either open location settings or
        // leave the screen. Coming back from settings triggers onResume again.
        SelectDialog.show(ManualSelecWIfiActivity.this, getResources().getString(R.string.tip), message,
                        getResources().getString(R.string.slide_set),
                        (selectDialog, which) -> {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }, getResources().getString(R.string.pc_blutooth_exit),
                        (selectDialog, which) -> {
                            finish();
                        }).setCanCancel(false);
    }

    private void showNoWifiOpenDialog(){
        String message = getResources().getString(R.string.pc_lds_wifi_not_open);
        SelectDialog.show(ManualSelecWIfiActivity.this, getResources().getString(R.string.tip), message,
                        getResources().getString(R.string.slide_set),
                        (selectDialog, which) -> {
                            NetworkUtils.openWirelessSettings();
                        }, getResources().getString(R.string.pc_blutooth_exit),
                        (selectDialog, which) -> {
                            finish();
                        }).setCanCancel(false);
    }

    private void showNoWifiConnectDialog(){
        String message = getResources().getString(R.string.pc_notwifi_connect);
        SelectDialog.show(ManualSelecWIfiActivity.this, getResources().getString(R.string.tip), message,
                        getResources().getString(R.string.slide_set),
                        (selectDialog, which) -> {
                            // Uses the same helper as the Wi-Fi row to open Wi-Fi settings.
                            wifiStringGo();
                        }, getResources().getString(R.string.pc_blutooth_exit),
                        (selectDialog, which) -> {
                            finish();
                        }).setCanCancel(false);
    }

    private void newWorkChang(){
        // Reads the system Wi-Fi state directly, and sets isWifiOpen from it in both branches.
        if (wifiManager.isWifiEnabled()) {
            isWifiOpen = true;
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            Constant.bindingLogger.debug("current robot wifiInfo : {}",connectionInfo);
            String wifiName = connectionInfo.getSSID();
            // An unknown SSID clears the form and resets ssid, isPutPassWord and frequency, so
            // btnNextClick then stops at the empty SSID.
            if (unkonwnSsid.equalsIgnoreCase(wifiName)) {
                this.wifiName.setText("");
                etPassword.setText("");
                ssid = "";
                isPutPassWord = false;
                frequency = 0;
                Constant.bindingLogger.debug("当前的SSID is ：{} ", unkonwnSsid);
            }else {
                // getSSID wraps UTF-8 names in double quotes; for example "HomeNet" with quotes
                // becomes HomeNet.
                ssid = wifiName.replaceAll("\"", "");
                Constant.bindingLogger.debug("now connected sid is : {}",ssid);
                this.wifiName.setText(ssid);
                // The check is given the quoted form from getSSID, not the stripped ssid.
                boolean checkHasPassword = WifiUtil.checkIsCurrentWifiHasPassword(wifiName, this);
                if (checkHasPassword) {
                    isPutPassWord = true;
                    frequency = connectionInfo.getFrequency();
                    // frequency and the band label are updated only for protected networks; for an
                    // open network frequency keeps its previous value.
                    dealWithResults(frequency);
                    String preSetName = sharedPreferences.WifiNames().get();
                    String tempWifiName = Utils.strFromView(this.wifiName);
                    // The saved password is refilled only when the displayed name equals the last
                    // saved SSID ignoring case. For example, saved HomeNet and current homenet
                    // refill it, while any other name clears the field.
                    if(!Utils.isStringEmpty(tempWifiName) && tempWifiName.equalsIgnoreCase(preSetName)){
                        String wifiPassword = sharedPreferences.WifiPassWords().get();
                        if (!Utils.isStringEmpty(wifiPassword)) {
                            etPassword.setText(wifiPassword);
                        } else {
                            etPassword.setText("");
                        }
                    } else {
                        etPassword.setText("");
                    }
                } else {
                    isPutPassWord = false;
                    // For an open network the band label shows the not-available text, and the
                    // cleared isPutPassWord blocks Next.
                    tvNetWorkType.setText(getResources().getString(R.string.pc_network_unavaible));
                    etPassword.setText("");
                    Constant.bindingLogger.debug("选择的wifi无需密码>>>>不可绑定");
                }
            }
        }else {
            // Wi-Fi is off, so the name and password are cleared, but ssid and frequency keep
            // their last values; here btnNextClick is stopped by isWifiOpen alone.
            this.wifiName.setText("");
            etPassword.setText("");
            isWifiOpen = false;
        }
    }


    private void dealWithResults(int frequency) {
        // The label follows WifiUtil.is5GHz, the same test btnNextClick uses to refuse the step.
        if (WifiUtil.is5GHz(frequency)) {
            tvNetWorkType.setText(R.string.network_type_5G);
        } else {
            tvNetWorkType.setText(R.string.network_type_24G);
        }
    }


    @Override
    protected void onDestroy() {
        // Undoes the event bus and broadcast receiver registrations made in initView.
        super.onDestroy();
        EventBusUtils.unregister(this);
        unregisterReceiver(receiver);
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Lets the next onResume run the permission and network checks again.
        isShowPermissionDialog = true;
        Constant.ldsLogger.debug("wifi设置 " + "申请权限成功"+"  isShowPermissionDialog = {}", isShowPermissionDialog);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        isShowPermissionDialog = false;
        Constant.ldsLogger.debug("wifi设置 " + "申请权限失败" + "  isShowPermissionDialog = {}", isShowPermissionDialog);
        // If the permission was permanently denied, only the app settings page can grant it, so
        // that dialog is shown; otherwise the screen closes.
        boolean permanentlyDenied = EasyPermissions.somePermissionPermanentlyDenied(this, perms);
        if (permanentlyDenied) {
            showPermissionDialog();
        } else {
            finish();
        }
    }

    private void showPermissionDialog(){
        String message = getResources().getString(R.string.pc_humidify_wifi_permission);
        SelectDialog.show(ManualSelecWIfiActivity.this, getResources().getString(R.string.tip), message,
                getResources().getString(R.string.slide_set),
                (selectDialog, which) -> {
                    // Makes the next onResume recheck the permission after the user comes back
                    // from settings.
                    isGotoSet = true;
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A package: URI points the details page at this app.
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    startActivity(intent);
                }, getResources().getString(R.string.pc_blutooth_exit),
                (selectDialog, which) -> {
                    finish();
                }).setCanCancel(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
