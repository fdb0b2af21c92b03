/*
 * Routes the permission dialog's buttons to the owner's settingService: the negative button calls
 * cancel, the positive button calls execute, and any other button does nothing.
 */
package com.soltavan.sdk.view;

import android.content.DialogInterface;

class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    final PermissionSettingDialog owner;

    PermissionDialogClickListener(PermissionSettingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                owner.settingService.cancel();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                owner.settingService.execute();
                break;
        }
    }
}
