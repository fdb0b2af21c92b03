// Stands in for kongzue Dialog v2's SelectDialog (not served): title, message, OK and cancel buttons, on a platform AlertDialog.
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SelectDialog extends BaseDialog {
    public static SelectDialog show(Context context, String title, String content,
                                    String okButtonCaption, DialogInterface.OnClickListener onOkButtonClickListener,
                                    String cancelButtonCaption, DialogInterface.OnClickListener onCancelButtonClickListener) {
        return (SelectDialog) new SelectDialog().show(new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                .setPositiveButton(okButtonCaption, onOkButtonClickListener)
                .setNegativeButton(cancelButtonCaption, onCancelButtonClickListener));
    }

    @Override
    public SelectDialog setCanCancel(boolean canCancel) {
        super.setCanCancel(canCancel);
        return this;
    }
}
