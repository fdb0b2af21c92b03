// Stands in for kongzue Dialog v2's shared dialog base (not served): holds the platform AlertDialog that each dialog shows.
package com.kongzue.dialog.v2;

import android.app.AlertDialog;

abstract class BaseDialog {
    AlertDialog dialog;

    BaseDialog show(AlertDialog.Builder builder) {
        dialog = builder.setCancelable(false).create();
        dialog.show();
        return this;
    }

    public void doDismiss() {
        dialog.dismiss();
    }

    /** Whether back and outside touches close the dialog (off by default). */
    public BaseDialog setCanCancel(boolean canCancel) {
        dialog.setCancelable(canCancel);
        dialog.setCanceledOnTouchOutside(canCancel);
        return this;
    }
}
