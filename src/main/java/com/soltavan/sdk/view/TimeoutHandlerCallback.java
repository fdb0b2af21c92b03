/*
 * Handler callback that handles every message it receives, whatever its code: it dismisses the
 * LoadingDialogHelper dialog, shows a long timeout toast and then notifies the TimeoutCallback if
 * one was given.
 */
package com.soltavan.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.soltavan.sdk.manager.loginmanager.R;

/**
 * @description 超时后关闭对话框并提示
 */
final class TimeoutHandlerCallback implements Handler.Callback {
    final Context context;
    final LoadingDialogHelper.TimeoutCallback listener;

    TimeoutHandlerCallback(Context context, LoadingDialogHelper.TimeoutCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        LoadingDialogHelper.dismiss();
        Toast.makeText(context, R.string.toast_time_out, Toast.LENGTH_LONG).show();
        if (null != listener) {
            listener.onTimeout();
        }
        // Returning true marks the message handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
