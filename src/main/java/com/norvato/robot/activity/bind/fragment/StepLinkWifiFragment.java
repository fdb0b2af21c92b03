/*
 * Binding-flow screen that shows the phone's current Wi-Fi name and collects its password.
 * initView runs once the views are bound: it registers for EventBus and a connectivity broadcast
 * receiver, sets isCreate and starts with the password visible. Each time the fragment becomes
 * visible, setUserVisibleHint checks in turn that Wi-Fi is on, that location permission is
 * granted, that GPS is on and that Wi-Fi is connected, and shows a non-cancelable dialog for the
 * first missing condition. After the permission and GPS checks pass it calls newWorkChang, which
 * fills the name and, when the saved name matches, the saved password. EventBus tag 1000 and the
 * EasyPermissions callbacks re-run or end these checks, and the getters hand SSID, password and
 * isPutPassWord to the host.
 */
package com.norvato.robot.activity.bind.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.norvato.R;
import com.norvato.robot.base.BaseFragment;
import com.norvato.robot.roadcast.NetWorkChangReceiver;
import com.norvato.robot.util.BaseTool;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.GPSUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.util.WifiUtil;
import com.kongzue.dialog.v2.SelectDialog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class StepLinkWifiFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    TextView tv_act_select_wifi_name;

    TextView tv_wifi_type;

    TextView tv_distribution_network_content;

    ImageView btn_act_select_wifi_show_pasword;

    EditText et_act_select_wifi_password;

    WifiManager wifiManager;
    private NetWorkChangReceiver receiver;
    /**
     * Last visibility passed to setUserVisibleHint, reused when an EventBus message asks to repeat
     * the checks.
     */
    private boolean isVisibleToUser;
    /**
     * True means the password is shown as plain text; the toggle button flips it.
     */
    private boolean isShow;
    /**
     * Compared case-insensitively with the reported SSID to detect that no network name is
     * available.
     */
    private final String unkonwnSsid = "<unknown ssid>";
    private String wifiSsid;
    /**
     * True when the connected network was found to need a password; exposed to the host through
     * isPutPassWord().
     */
    private boolean isPutPassWord;
    /**
     * Starts true and is set false by a denied permission request, which stops the permission and
     * GPS branch from running on later visibility changes until a grant resets it.
     */
    private boolean isShowPermissionDialog = true;
    /**
     * Set when the user leaves for the app settings page, so on return the permission is
     * re-checked and the dialog re-shown if it is still missing.
     */
    private boolean isGotoSet = false;
    protected boolean isCreate = false;
    private String jump;
    private String code;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage event) {
        // Repeats the visibility checks with the stored visibility; they only act when the view is
        // already initialized.
        if (event.getTag() == 1000) {
            //权限授权处理
            setUserVisibleHint(isVisibleToUser && isCreate);
        }
    }

    /**
     * code is read here only once, so setCode must be called before the views are bound for the 5G
     * texts to appear.
     */
    void initView() {
        EventBusUtils.register(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        receiver = new NetWorkChangReceiver();
        getContext().registerReceiver(receiver, intentFilter);
        isCreate = true;
        //显示密码逻辑
        isShow = true;
        et_act_select_wifi_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        btn_act_select_wifi_show_pasword.setImageResource(R.mipmap.ec_password_show);

        //5g提示文本更新
        if ("850TP_2".equalsIgnoreCase(code)) {
            tv_wifi_type.setText(getString(R.string.pc_wifi_type_5g));
            tv_distribution_network_content.setText(getString(R.string.pc_bind_fail_msg_5g));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(receiver);
        EventBusUtils.unregister(this);
    }

    void ll_act_select_wifi_wifi() {
        wifiStringGo();
    }

    void btn_act_select_wifi_show_pasword() {
        if (!isShow) {
            isShow = true;
            et_act_select_wifi_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            btn_act_select_wifi_show_pasword.setImageResource(R.mipmap.ec_password_show);
        } else {
            isShow = false;
            et_act_select_wifi_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            btn_act_select_wifi_show_pasword.setImageResource(R.mipmap.ec_password_hide);
        }
        // Puts the cursor back at the end of the typed text after the transformation method
        // changes.
        et_act_select_wifi_password.setSelection(et_act_select_wifi_password.getText().toString().length());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Both conditions are needed because the views used below exist only after initView has
        // set isCreate.
        if (isVisibleToUser && isCreate) {
            //Android 10应用蓝牙、wifi的扫描和连接需要GPS定位权限、wifi权限，并且要打开手机位置服务
            if (!NetworkUtils.getWifiEnabled()) {
                //手机未打开wifi开关
                showNoWifiOpenDialog();
                return;
            }
            // Only meaningful after the user has gone to settings; for example, returning without
            // granting shows the permission dialog again instead of asking through the system
            // prompt.
            boolean isPermissionStillMissing = isGotoSet && !BaseTool.hasGpsPermission(getActivity());
            if (isShowPermissionDialog || isGotoSet) {
                //未获取wifi权限，显示弹窗
                if (isPermissionStillMissing) {
                    showPermissionDialog();
                    return;
                }

                // The GPS and Wi-Fi steps run only when this call returns true; otherwise the
                // method ends without touching the views.
                if (BaseTool.customPermissionGetGps(getActivity(), getResources().getString(R.string.need_location_permission))) {
                    //手机未开启gps定位
                    if (!GPSUtil.isOPen(getContext())) {
                        showGPSDialog();
                    } else {
                        if (!NetworkUtils.isWifiConnected()) {
                            showNoWifiConnectDialog();
                        }
                        // Runs even when the phone is not connected; newWorkChang then clears the
                        // fields if the SSID is reported as unknown.
                        newWorkChang();
                    }
                }
            }
        }
    }

    public String getWifiSsid() {
        // Returns an empty string when the view is not bound, that is before onViewChanged or
        // after onDestroyView.
        return tv_act_select_wifi_name != null ? Utils.strFromView(tv_act_select_wifi_name) : "";
    }

    public String getPassWord() {

        return et_act_select_wifi_password != null ? et_act_select_wifi_password.getText().toString() : "";
    }

    public boolean isPutPassWord() {
        return isPutPassWord;
    }

    private void newWorkChang() {
        //查询wifi连接情况
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Constant.bindingLogger.debug("now wifi current robot wifiInfo : {}", wifiInfo);
        //获取wifi名称
        String ssid = wifiInfo.getSSID();
        Constant.bindingLogger.debug("now wifi connected ssid = {}", ssid);
        if (!unkonwnSsid.equalsIgnoreCase(ssid)) {
            // getSSID reports the name in double quotes, so for example "\"HomeNet\"" is shown as
            // HomeNet; the quoted form is still what goes to the password check below.
            wifiSsid = ssid.replaceAll("\"", "");
            tv_act_select_wifi_name.setText(wifiSsid);
            //检测当前wifi是否有密码
            boolean isCheck = WifiUtil.checkIsCurrentWifiHasPassword(ssid, getContext());
            if (isCheck) {
                isPutPassWord = true;
                // 如果wifi名称发生改变则不回显wifi密码
                String wiFiName = sharedPreferences.WifiNames().get();
                String str = Utils.strFromView(tv_act_select_wifi_name);
                // The comparison ignores case, so a saved name "homenet" matches a displayed
                // "HomeNet" and the saved password is filled in.
                if (!Utils.isStringEmpty(str) && str.equalsIgnoreCase(wiFiName)) {
                    // 获取本地保存密码，并填充到wifi密码框
                    String wiFiPassword = sharedPreferences.WifiPassWords().get();

                    if (!Utils.isStringEmpty(wiFiPassword)) {
                        et_act_select_wifi_password.setText(wiFiPassword);
                    } else {
                        et_act_select_wifi_password.setText("");
                    }
                } else {
                    et_act_select_wifi_password.setText("");
                }
            } else {
                isPutPassWord = false;
                et_act_select_wifi_password.setText("");
                Constant.bindingLogger.debug("now wifi connected >>>> not password");
            }
        } else {
            tv_act_select_wifi_name.setText("");
            et_act_select_wifi_password.setText("");
        }
    }

    private void wifiStringGo() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Wi-Fi settings open only if some activity can handle the intent; otherwise tapping does
        // nothing.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Intent intent2 = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent2.resolveActivity(getContext().getPackageManager()) != null) {
                startActivity(intent2);
            }
        }
    }

    private void showGPSDialog() {
        SelectDialog.show(getActivity(), getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_pgs_notopen), getResources().getString(R.string.slide_set),
                (dialog, which) -> {
                    //跳转到手机gps设置页
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }, getResources().getString(R.string.pc_blutooth_exit), (dialog, which) -> {
                    //释放页面
                    getActivity().finish();
                }).setCanCancel(false);
    }

    private void showNoWifiOpenDialog() {
        SelectDialog.show(getActivity(), getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_lds_wifi_not_open), getResources().getString(R.string.slide_set),
                (dialog, which) -> {
                    //跳转到手机wifi设置页
                    wifiStringGo();
                }, getResources().getString(R.string.pc_blutooth_exit), (dialog, which) -> {
                    //释放页面
                    getActivity().finish();
                }).setCanCancel(false);
    }

    private void showNoWifiConnectDialog() {
        SelectDialog.show(getActivity(), getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_notwifi_connect), getResources().getString(R.string.slide_set),
                (dialog, which) -> {
                    //跳转到手机wifi设置页
                    wifiStringGo();
                }, getResources().getString(R.string.pc_blutooth_exit), (dialog, which) -> {
                    //释放页面
                    getActivity().finish();
                }).setCanCancel(false);
    }

    private void showPermissionDialog() {
        SelectDialog.show(getActivity(), getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_humidify_wifi_permission), getResources().getString(R.string.slide_set),
                (dialog, which) -> {
                    // Set before leaving so the next visibility check re-verifies the permission;
                    // the package URI opens this app's own details page.
                    isGotoSet = true;
                    //跳转到手机应用设置页面
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + getContext().getPackageName());
                    intent.setData(uri);
                    startActivity(intent);
                }, getResources().getString(R.string.pc_blutooth_exit), (dialog, which) -> {
                    //释放页面
                    getActivity().finish();
                }).setCanCancel(false);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        isShowPermissionDialog = true;
        Constant.ldsLogger.debug("wifi onPermissionsGranted >>> Granted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        isShowPermissionDialog = false;
        Constant.ldsLogger.debug("wifi onPermissionsDenied >>> fail");
        // A permanent denial leads to the settings dialog, since the system prompt can no longer
        // be shown; an ordinary denial closes the activity.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //只要有一个权限被拒绝，就会执行（永久拒绝）
            showPermissionDialog();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
