/*
 * Forwards a dialog's dismissal to LoadingDialogHelper.dismissListener, read at the moment of
 * dismissal, and then drops any message with code 102 still queued on the given handler.
 */
package com.soltavan.sdk.view;

import android.content.DialogInterface;
import android.os.Handler;

final class DismissForwarder implements DialogInterface.OnDismissListener {
    final Handler handler;

    DismissForwarder(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogInterface.OnDismissListener dismissListener = LoadingDialogHelper.dismissListener;
        if (null != dismissListener) {
            dismissListener.onDismiss(dialog);
        }
        handler.removeMessages(102);
    }
}
