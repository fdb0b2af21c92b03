/*
 * Dispatches scan screen handler messages: what 300 hands the decoded text to parseScanCode, and
 * what 303 shows a long toast with the QR error string.
 */
package com.soltavan.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.soltavan.sdk.manager.loginmanager.R;

/** 消息处理：300=扫码结果、303=扫码失败。 */
final class BarcodeMessageHandler implements Handler.Callback {

    private final BarcodeScanActivity activity;

    BarcodeMessageHandler(BarcodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 300:
                // message.obj must hold the decoded text as a String; any other type throws
                // ClassCastException.
                activity.parseScanCode((String) message.obj);
                break;
            case 303:
                Toast.makeText(activity.activity, activity.getString(R.string.robotAddDevice_qr_error),
                        Toast.LENGTH_LONG).show();
                break;
        }
        // Returns true for every what value, so unknown messages are consumed without effect.
        return true;
    }
}
