/*
 * Decodes a barcode from an image file and reports the outcome to the scan activity's message
 * handler. On success it sends what 300 with the decoded text in obj; when nothing decodes it
 * sends what 303 with no payload.
 */
package com.soltavan.sdk.activity;

import android.os.Message;

import com.google.zxing.Result;

class BarcodeDecodeTask implements Runnable {
    final BarcodeScanActivity activity;
    final String path;

    BarcodeDecodeTask(BarcodeScanActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        Result result = activity.decodeQrFromFile(path);
        Message message;
        if (result != null) {
            message = activity.messageHandler.obtainMessage();
            message.what = 300;
            message.obj = result.getText();
            activity.messageHandler.sendMessage(message);
        } else {
            message = activity.messageHandler.obtainMessage();
            message.what = 303;
            activity.messageHandler.sendMessage(message);
        }
    }
}
