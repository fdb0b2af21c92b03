/*
 * Reacts to the camera permission request for BarcodeScanActivity: a grant opens the camera and
 * starts the scan animation, while a denial shows a dialog that leads to system settings.
 */
package com.soltavan.sdk.activity;

import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.target.ContextTarget;
import com.soltavan.sdk.view.PermissionSettingDialog;
import com.soltavan.sdk.view.SettingLauncher;

import java.util.List;

/** 相机权限监听：授予后打开相机并开始扫描，拒绝且页面未结束时提示去设置。 */
final class BarcodeScanPermissionListener implements PermissionListener {

    private final BarcodeScanActivity activity;

    BarcodeScanPermissionListener(BarcodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantedList) {
        activity.openCamera();
        activity.startScanAnimation();
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedList) {
        // Both the activity's own finishing flag and isFinishing are checked so no dialog is shown
        // over a closing screen, where adding a window can fail.
        if (!activity.finishing && !activity.isFinishing()) {
            PermissionSettingDialog settingDialog = new PermissionSettingDialog(activity.activity, new SettingLauncher(new ContextTarget(activity.activity), 0));
            settingDialog.show();
        }
    }
}
