/*
 * Click handler used by setOnlyDismissButton that only dismisses the given CustomDialog2.
 */
package com.soltavan.sdk.view;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final CustomDialog2 dialog;

    DismissClickListener2(CustomDialog2 customDialog2) {
        this.dialog = customDialog2;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
