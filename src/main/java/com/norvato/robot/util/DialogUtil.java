package com.norvato.robot.util;

import android.app.Dialog;
import android.content.Context;

import com.norvato.R;

public class DialogUtil {
    /**
     * One dialog is shared by all callers. It is bound to the context of the loadingShow
     * call that created it and released by hideDialog.
     */
    private static Dialog loadingDialog;

    public static void loadingShow(Context context) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context, R.style.MyDialogStyle);
            loadingDialog.setContentView(R.layout.dialog_pc_loading);
            // Not cancelable, so only hideDialog closes it.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public static void hideDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Dismissed and released, so the next loadingShow builds one for its own context.
            loadingDialog.dismiss();

        }
        loadingDialog = null;
    }
}
