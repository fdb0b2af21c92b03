/*
 * Decodes barcodes from each camera preview frame. It reads the preview size, rotates the
 * luminance bytes 90 degrees clockwise into portrait order, refreshes the activity's crop
 * rectangle, and runs ZBar on that region only, passing any non-empty text to parseScanCode.
 */
package com.soltavan.sdk.activity;

import android.hardware.Camera;
import android.text.TextUtils;

import com.dtr.zbar.build.ZBarDecoder;

/** 相机预览帧回调：将帧数据旋转 90° 后交给 ZBar 裁剪解码。 */
final class BarcodePreviewCallback implements Camera.PreviewCallback {

    private final BarcodeScanActivity activity;

    BarcodePreviewCallback(BarcodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size;
        try {
            Camera.Parameters parameters = camera.getParameters();
            size = parameters.getPreviewSize();
        } catch (Throwable e) {
            // getParameters throws once the camera is released, so the frame is skipped.
            return;
        }

        byte[] rotatedData = new byte[data.length];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Pixel (x, y) moves to row x, column height-1-y of a height-wide image; with a
                // 640x480 preview, pixel (0, 0) lands at index 479. Only width*height bytes are
                // copied.
                rotatedData[x * size.height + size.height - y - 1] = data[x + y * size.width];
            }
        }

        // Swaps the dimensions so decodeCrop is told the rotated width and height.
        int tmp = size.width;
        size.width = size.height;
        size.height = tmp;
        activity.updateCropRect();

        String result = new ZBarDecoder().decodeCrop(rotatedData, size.width, size.height, activity.cropRect.left,
                activity.cropRect.top, activity.cropRect.width(), activity.cropRect.height());

        if (!TextUtils.isEmpty(result)) {
            activity.parseScanCode(result);
        }
    }
}
