/*
 * Installed by setOnlyRightButtonDismiss: a tap dismisses the dialog first, then calls the wrapped
 * listener when it is not null, passing the clicked view.
 */
package com.soltavan.sdk.view;

import android.view.View;

class OnlyRightButtonDismissListener implements View.OnClickListener {
    final CustomDialog2 dialog;

    final View.OnClickListener listener;

    OnlyRightButtonDismissListener(CustomDialog2 customDialog2, View.OnClickListener onClickListener) {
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
