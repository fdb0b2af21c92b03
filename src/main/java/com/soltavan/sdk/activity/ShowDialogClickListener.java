/*
 * Shows SmarkAndApDeployActivity's cancelDialog, which must already exist when the click arrives.
 */
package com.soltavan.sdk.activity;

import android.view.View;

/** 点击显示对话框。 */
final class ShowDialogClickListener implements View.OnClickListener {

    private final SmarkAndApDeployActivity activity;

    ShowDialogClickListener(SmarkAndApDeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cancelDialog.show();
    }
}
