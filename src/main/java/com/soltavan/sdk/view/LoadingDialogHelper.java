/*
 * Shows one app-wide loading dialog at a time through static state, with every show overload
 * funnelling into the five-argument String variant. That variant keeps a dialog that is already
 * showing, and otherwise replaces any old one and inflates dialog_loading with the given text.
 * After showing it, the variant can post a timeout message to a Handler whose callback gets the
 * context and TimeoutCallback. dismiss closes the current dialog and forgets it.
 */
package com.soltavan.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltavan.sdk.manager.loginmanager.R;

public class LoadingDialogHelper {
    private static final int MSG_TIMEOUT = 0x66;

    /**
     * Shared by all callers; it stays set until dismiss clears it or the next show replaces it.
     */
    public static Dialog loadingDialog;
    public static DialogInterface.OnDismissListener dismissListener;

    /**
     * 自定义加载动画
     *
     * @param content    加载文字
     * @param cancelable 是否能取消
     */
    public static void show(Context context, String content, boolean cancelable, boolean timeoutEnable) {
        show(context, content, cancelable, null, timeoutEnable);
    }

    public static void show(Context context, int strResourceId, boolean cancelable, boolean timeoutEnable) {
        show(context, strResourceId, cancelable, null, timeoutEnable);
    }

    /**
     * The overloads without timeoutEnable turn the timeout on and pass no callback.
     */
    public static void show(Context context, String content, boolean cancelable) {
        show(context, content, cancelable, null, true);
    }

    public static void show(Context context, int strResourceId, boolean cancelable) {
        show(context, strResourceId, cancelable, null, true);
    }

    /**
     * 自定义加载动画
     *
     * @param content       加载文字
     * @param cancelable    是否能取消
     * @param timeoutCallBack 加载超时回调
     */
    public static void show(Context context, String content, boolean cancelable, TimeoutCallback timeoutCallBack, boolean timeoutEnable) {
        // While a dialog is showing, another show returns early without changing its text,
        // cancelability or timeout.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }

        dismiss();
        loadingDialog = new Dialog(context, R.style.dialog_style);
        dismissListener = null;
        View view = View.inflate(context, R.layout.dialog_loading, null);
        TextView txt = (TextView) view.findViewById(R.id.loading_txt);
        txt.setText(content);
        // The text view is made visible only for non-empty text; with an empty string it keeps the
        // visibility the layout gives it.
        if (!content.isEmpty() || !content.equals("")) {
            txt.setVisibility(View.VISIBLE);
        }
        loadingDialog.setContentView(view);
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingDialog.getWindow().setGravity(Gravity.CENTER);
        loadingDialog.setCancelable(cancelable);
        // Any exception from show is swallowed, and in that case neither the timeout message nor
        // the dismiss listener is set up.
        try {
            loadingDialog.show();
            // When enabled, the timeout message is posted 80000 ms (80 s) after the dialog appears.
            Handler timeoutHandler = new Handler(new TimeoutHandlerCallback(context, timeoutCallBack));
            if (timeoutEnable) {
                timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, 80000);
            }
            // The dismiss listener gets the same Handler that carries the timeout message.
            loadingDialog.setOnDismissListener(new DismissForwarder(timeoutHandler));
        } catch (Exception e) {
            // ignore
        }
    }

    public static void show(Context context, int strResourceId, boolean cancelable, TimeoutCallback timeoutCallBack, boolean timeoutEnable) {
        show(context, context.getString(strResourceId), cancelable, timeoutCallBack, timeoutEnable);
    }


    public static void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public static void dismiss() {
        if (loadingDialog != null) {

            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                // ignore
            }
            // The reference is cleared even if dismissing threw, so the next show builds a new
            // dialog.
            loadingDialog = null;
        }
    }

    /**
     * Shows the process_hand text, cancelable, with the timeout turned off.
     */
    public static void showProcessDialog(Context poActivity) {
        show(poActivity, poActivity.getResources().getString(R.string.process_hand), true, false);
    }


    public interface TimeoutCallback {
        void onTimeout();
    }
}
