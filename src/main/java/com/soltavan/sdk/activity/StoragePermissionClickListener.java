/*
 * Starts an AndPermission request for WRITE_EXTERNAL_STORAGE; GalleryPermissionListener receives
 * the result and reaches the scan screen through this object's package-visible activity field.
 */
package com.soltavan.sdk.activity;

import android.view.View;

import com.yanzhenjie.permission.AndPermission;

/** 点击：请求写存储权限，授予后选择图片。 */
final class StoragePermissionClickListener implements View.OnClickListener {

    final BarcodeScanActivity activity;

    StoragePermissionClickListener(BarcodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AndPermission.with(activity)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(new GalleryPermissionListener(this))
                .start();
    }
}
