/*
 * Shows a QR code for sharing a device and can save it to the gallery: initView encodes the
 * current username, devId, type 1 and the current home id as JSON into a 250 dp square image with
 * the app icon as its logo, keeping the bitmap in mBitmap for btn_save_to_gallery.
 */
package com.norvato.robot.activity.tuyarobot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Button;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.bean.QRCode;
import com.norvato.robot.util.ImageUtil;
import com.norvato.robot.util.Logger;
import com.norvato.robot.view.Titlebar;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class TuyaQRShareActivity extends BaseActivity {

    String devId;

    Titlebar titlebar_qr_share;

    ImageView qrcode_image;

    Button btn_save_to_gallery;

    Bitmap mBitmap;


    void initView() {
        setStatusBar();

        titlebar_qr_share.setLeftTitleClickListener(v -> finish());


        try {
            QRCode qrCode = new QRCode();
            qrCode.setFrom(sharedPreferences.username().get());
            qrCode.setSn(devId);
            qrCode.setType(1);
            qrCode.setHomeId(sharedPreferences.currentHomeId().get());
            Bitmap bitmap = CodeUtils.createImage(GsonUtils.toJson(qrCode), ConvertUtils.dp2px(250), ConvertUtils.dp2px(250), BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon));
            // If encoding throws, this line is skipped and mBitmap stays null, which
            // btn_save_to_gallery checks before saving.
            mBitmap = bitmap;
            qrcode_image.setImageBitmap(bitmap);
        } catch (Exception e) {

        }
    }

    void btn_save_to_gallery() {
        if (mBitmap == null) {
            Logger.d("bitmap为空");
            return;
        }
        // The boolean from saveImageToGallery alone decides which toast is shown.
        if (ImageUtil.saveImageToGallery(this, mBitmap)) {
            ToastUtils.showShort(getResources().getString(R.string.pc_qrcode_save_to_gallery));
        } else {
            ToastUtils.showShort(getResources().getString(R.string.pc_save_to_gallery_fail));
        }

    }
}
