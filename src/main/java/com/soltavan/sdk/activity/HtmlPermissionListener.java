/*
 * Handles the location permission result on HtmlDeployNewActivity's Wi-Fi setup page. On grant it
 * asks WifiUtils for a scanned Wi-Fi bundle and, when the bundle's band flag is set, copies SSID,
 * BSSID and WifiType into the activity and shows the name. With no bundle but a connected Wi-Fi,
 * it explains the missing name with the GPS-off dialog or a location permission hint. Denial
 * always shows the plain settings dialog.
 */
package com.soltavan.sdk.activity;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.target.ContextTarget;
import com.soltavan.sdk.constants.WifiType;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.utils.Logger2;
import com.soltavan.sdk.utils.WifiUtils;
import com.soltavan.sdk.view.PermissionSettingDialog;
import com.soltavan.sdk.view.SettingLauncher;

import java.util.List;

/** 定位权限监听：成功后读取 Wi-Fi Bundle 并刷新 wifi 名称，必要时提示定位未开启/授予定位。 */
final class HtmlPermissionListener implements PermissionListener {

    private final HtmlDeployNewActivity activity;

    HtmlPermissionListener(HtmlDeployNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantedList) {
        Bundle bundle = WifiUtils.getScannedWifiBundle(activity.activity);
        // A null bundle with no Wi-Fi connection ends with no feedback; a bundle whose
        // intent_network_band is false or absent leaves the fields unchanged.
        if (bundle != null) {
            if (bundle.getBoolean("intent_network_band", false)) {
                activity.ssid = bundle.getString("intent_str");
                activity.bssid = bundle.getString("intent_bssid");
                // intent_type must hold a WifiType; any other Serializable throws
                // ClassCastException.
                activity.wifiType = (WifiType) bundle.getSerializable("intent_type");
                Logger2.logDebug("获取当前WiFi的ssid:", activity.ssid);
                activity.setWifiName2(activity.ssid);
            }
        } else if (WifiUtils.isWifiConnected(activity.activity)) {
            // GPS is checked only on API 23 and up; older versions go straight to the permission
            // hint.
            if (Build.VERSION.SDK_INT >= 23) {
                LocationManager locationManager = (LocationManager) activity.activity.getSystemService(Context.LOCATION_SERVICE);
                // A null LocationManager also falls through to the permission hint.
                if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    activity.showGpsDialog();
                } else {
                    //提示去授权位置权限
                    PermissionSettingDialog settingDialog = new PermissionSettingDialog(activity.activity, new SettingLauncher(new ContextTarget(activity.activity), 0));
                    settingDialog.setMessageText(R.string.hint_location_permissions).setTitleText(R.string.dialog_title_hint).show();
                }
            } else {
                //提示去授权位置权限
                PermissionSettingDialog settingDialog = new PermissionSettingDialog(activity.activity, new SettingLauncher(new ContextTarget(activity.activity), 0));
                settingDialog.setMessageText(R.string.hint_location_permissions).setTitleText(R.string.dialog_title_hint).show();
            }
        }
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedList) {
        PermissionSettingDialog settingDialog = new PermissionSettingDialog(activity.activity, new SettingLauncher(new ContextTarget(activity.activity), 0));
        settingDialog.show();
    }
}
