/*
 * Shows a full-screen camera preview and decodes frames with ZXing, limited to QR codes, until one
 * frame yields text. Creating the preview surface triggers a camera-permission check: the camera
 * opens at once or after the user grants access, and a denial closes the screen with no result
 * set. Frames arrive one at a time through a one-shot callback that is re-armed after each failed
 * decode. The first success, or a camera failure, ends the activity through finishWithResult.
 * Release clears the shared camera field, so it can run from both onPause and surfaceDestroyed.
 */
package com.norvato.robot.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumSet;

/**
 * 扫描二维码: 相机预览帧交给 zxing 解码, 结果 result_type(1 成功 2 失败) 与 result_string 返回给调用者
 */
public class QRCodeScanActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final int REQUEST_CAMERA = 1;
    /**
     * One reader is reused for every frame; the hints set in onCreate stay in force across
     * decodeWithState calls, and reset only clears per-decode state.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceHolder holder;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        surfaceView.getHolder().addCallback(this);
        reader.setHints(Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE)));
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        this.holder = holder;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is cancelled, counts as a denial and finishes
        // the activity.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            finish();
        }
    }

    private void openCamera() {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            // Rotates only the on-screen preview by 90 degrees; the byte arrays handed to
            // onPreviewFrame stay in the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.startPreview();
            // Armed after startPreview so that exactly one frame is delivered; onPreviewFrame arms
            // the next one only when decoding fails.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // Any failure while opening or starting the camera, such as no camera being available,
            // ends the screen with result_type 2 and a null result_string.
            finishWithResult(2, null);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // The whole frame is read as luminance from its first width*height bytes, with no crop
            // (left 0, top 0) and no horizontal flip; for example, a 640x480 preview uses 307200
            // bytes.
            String text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            finishWithResult(1, text);
        } catch (ReaderException e) {
            // 这一帧没有二维码, 继续解下一帧
            camera.setOneShotPreviewCallback(this);
        } finally {
            // Runs after both success and failure, so state left from this frame does not affect
            // the next decode.
            reader.reset();
        }
    }

    private void finishWithResult(int type, String text) {
        Intent intent = new Intent();
        intent.putExtra("result_type", type);
        intent.putExtra("result_string", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping so no frame reaches a released camera.
            // Nulling the field makes a second call, from onPause and then surfaceDestroyed, do
            // nothing.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
