/*
 * Wraps a left-button listener so that a tap first dismisses the dialog and then runs the wrapped
 * listener, if there is one, with the clicked view.
 */
package com.soltavan.sdk.view;

import android.view.View;

class LeftButtonDismissListener implements View.OnClickListener {
    final CustomDialog2 dialog;

    final View.OnClickListener listener;

    LeftButtonDismissListener(CustomDialog2 customDialog2, View.OnClickListener onClickListener) {
        this.dialog = customDialog2;
        this.listener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (null != listener) {
            listener.onClick(v);
        }
    }
}
