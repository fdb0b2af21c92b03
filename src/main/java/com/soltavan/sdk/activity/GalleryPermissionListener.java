/*
 * Handles the storage permission result started by StoragePermissionClickListener. A grant opens a
 * chooser for any image content on the scan screen with request code 100; a denial offers the
 * settings dialog unless the scan screen is closing.
 */
package com.soltavan.sdk.activity;

import android.content.Intent;

import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.target.ContextTarget;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.view.PermissionSettingDialog;
import com.soltavan.sdk.view.SettingLauncher;

import java.util.List;

/** 存储权限监听，授予后启动图库选择 Intent。 */
final class GalleryPermissionListener implements PermissionListener {

    private final StoragePermissionClickListener owner;

    GalleryPermissionListener(StoragePermissionClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantedList) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        Intent wrapperIntent = Intent.createChooser(intent, owner.activity.getString(R.string.robotAddDevice_qr_pic));
        // The activity's result handling must use request code 100 to receive the picked image.
        owner.activity.startActivityForResult(wrapperIntent, 100);
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedList) {
        // Same closing checks as the camera permission listener, so no dialog appears over a
        // finishing screen.
        if (!owner.activity.finishing && !owner.activity.isFinishing()) {
            PermissionSettingDialog settingDialog = new PermissionSettingDialog(owner.activity.activity, new SettingLauncher(new ContextTarget(owner.activity.activity), 0));
            settingDialog.show();
        }
    }
}
