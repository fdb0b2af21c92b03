/*
 * Wraps a DialogCompat builder set up as a non-cancelable permission-failed prompt, whose positive
 * and negative buttons both go through one PermissionDialogClickListener. The setters change the
 * title, message or buttons and return this for chaining, and show displays the dialog from the
 * builder.
 */
package com.soltavan.sdk.view;

import android.content.Context;
import android.content.DialogInterface;

import com.yanzhenjie.permission.SettingService;
import com.soltavan.sdk.manager.loginmanager.R;

public class PermissionSettingDialog {

    /**
     * This is set before the constructor body runs, so it is non-null when handed to the builder.
     * It reads settingService only when a button is clicked, so that field can be assigned after
     * the builder is set up.
     */
    private DialogInterface.OnClickListener clickListener = new PermissionDialogClickListener(this);


    private DialogCompat.Builder builder;

    SettingService settingService;

    public PermissionSettingDialog(Context context, SettingService settingService) {
        builder = DialogCompat.createBuilder(context)
                .setCancelable(false)
                .setTitle(R.string.permission_title_permission_failed)
                .setMessage(R.string.permission_message_permission_failed)
                .setPositiveButton(R.string.permission_setting, clickListener)
                .setNegativeButton(R.string.cancel, clickListener);
        this.settingService = settingService;
    }


    public PermissionSettingDialog setPositiveText(String s) {
        builder.setPositiveButton(s, clickListener);
        return this;
    }

    public PermissionSettingDialog setTitleText(String s) {
        builder.setTitle(s);
        return this;
    }


    public PermissionSettingDialog setMessageText(String s) {
        builder.setMessage(s);
        return this;
    }

    public PermissionSettingDialog setPositiveText(int stringRes) {
        builder.setPositiveButton(stringRes, clickListener);
        return this;
    }

    public PermissionSettingDialog setTitleText(int stringRes) {
        builder.setTitle(stringRes);
        return this;
    }


    public PermissionSettingDialog setMessageText(int stringRes) {
        builder.setMessage(stringRes);
        return this;
    }

    /**
     * The caller's listener replaces the shared one on the negative button, so that button no
     * longer calls settingService.cancel.
     */
    public PermissionSettingDialog setNegativeButton(String text, DialogInterface.OnClickListener onClickListener) {
        builder.setNegativeButton(text, onClickListener);
        return this;
    }


    public PermissionSettingDialog setNegativeButton(int resId, DialogInterface.OnClickListener onClickListener) {
        builder.setNegativeButton(resId, onClickListener);
        return this;
    }

    public void show() {
        builder.show();
    }
}
