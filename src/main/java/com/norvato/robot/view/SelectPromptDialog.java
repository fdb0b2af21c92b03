/*
 * Static helpers that inflate prompt layouts and show them at once, through the dialog library's
 * CustomDialog or, for the filter prompt, a plain Dialog sized to the screen. Each helper fills
 * the title and tip text, wires buttons that run the caller's listener and close the dialog, and
 * sets whether the dialog can be cancelled without a button. The two-button overloads differ in
 * listener type and in whether a cancel callback exists. The one-button hint and the filter prompt
 * return their dialog so the caller can close it.
 */
package com.norvato.robot.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvato.R;
import com.kongzue.dialog.v2.CustomDialog;

/*
提示框
*/
public class SelectPromptDialog {
    /**
     * OnCloseDialogListener() 带有两个按钮的对话框
     *
     * @param context
     * @param tip
     * @param title
     * @param sureText
     * @param cancelText
     * @param listener   取消 cance  确定 sure
     */
    public static void show(Context context, String tip, String title, String sureText, String cancelText, OnCloseDialogListener listener) {
        // Cancelling is turned off, so the user must tap one of the two buttons; each button calls
        // its listener method and then dismisses. OnCloseDialogListener declares two methods and
        // so cannot be a lambda; a lambda passed as the last argument of a six-argument show
        // resolves to the OnDialogListener overload.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_current_select, null);
        CustomDialog netWorkDialogView = CustomDialog.show(context, view, null);
        netWorkDialogView.setCanCancel(false);
        TextView tv_tip = view.findViewById(R.id.tv_tip);
        TextView tv_title = view.findViewById(R.id.tv_title);
        Button btncance = view.findViewById(R.id.bt_cance);
        Button btnsure = view.findViewById(R.id.bt_sure);
        tv_tip.setText(tip);
        tv_title.setText(title);
        btnsure.setText(sureText);
        btncance.setText(cancelText);
        btncance.setOnClickListener(v -> {
            listener.cance();
            if (netWorkDialogView != null) {
                netWorkDialogView.doDismiss();
            }
        });
        btnsure.setOnClickListener(v -> {
            listener.sure();
            if (netWorkDialogView != null) {
                netWorkDialogView.doDismiss();
            }
        });
    }

    /**
     * 带有两个按钮的dialog
     *
     * @param context
     * @param tip
     * @param title
     * @param onSureListener
     */
    public static void show(Context context, String tip, String title, OnDialogListener onSureListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_current_select, null);
        CustomDialog netWorkDialogView = CustomDialog.show(context, view, null);
        // Cancelable, and the button labels come from the layout. Cancel only dismisses without
        // telling the caller; sure runs onSureListener and then dismisses.
        netWorkDialogView.setCanCancel(true);
        TextView tv_tip = view.findViewById(R.id.tv_tip);
        TextView tv_title = view.findViewById(R.id.tv_title);
        Button btncance = view.findViewById(R.id.bt_cance);
        Button btnsure = view.findViewById(R.id.bt_sure);
        tv_tip.setText(tip);
        tv_title.setText(title);
        btncance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (netWorkDialogView != null) {
                    netWorkDialogView.doDismiss();
                }
            }
        });
        btnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSureListener.onClick();
                if (netWorkDialogView != null) {
                    netWorkDialogView.doDismiss();
                }
            }
        });
    }

    /**
     * Same behaviour as the four-argument overload, with caller-supplied labels for both buttons.
     */
    public static void show(Context context, String tip, String title, String sureText, String cancelText, OnDialogListener onSureListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_current_select, null);
        CustomDialog netWorkDialogView = CustomDialog.show(context, view, null);
        netWorkDialogView.setCanCancel(true);
        TextView tv_tip = view.findViewById(R.id.tv_tip);
        TextView tv_title = view.findViewById(R.id.tv_title);
        Button btncance = view.findViewById(R.id.bt_cance);
        Button btnsure = view.findViewById(R.id.bt_sure);
        tv_tip.setText(tip);
        tv_title.setText(title);
        btncance.setText(cancelText);
        btnsure.setText(sureText);
        btncance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (netWorkDialogView != null) {
                    netWorkDialogView.doDismiss();
                }
            }
        });
        btnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onClick();
                if (netWorkDialogView != null) {
                    netWorkDialogView.doDismiss();
                }
            }
        });
    }

    /**
     * 带有一个按钮的dialog
     *
     * @param context
     * @param tip
     * @param title
     */
    public static CustomDialog show(Context context, String tip, String title) {
        // Single-button hint from dialog_current_hint with cancelling turned off. The button only
        // dismisses, and the dialog is returned so code can close it without a tap.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_current_hint, null);
        CustomDialog customDialog = CustomDialog.show(context, view, null);
        customDialog.setCanCancel(false);
        TextView tv_tip = view.findViewById(R.id.tv_tip);
        TextView tv_title = view.findViewById(R.id.tv_title);
        Button btnsure = view.findViewById(R.id.bt_sure);
        tv_tip.setText(tip);
        tv_title.setText(title);
        btnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customDialog != null) {
                    customDialog.doDismiss();
                }
            }
        });
        return customDialog;
    }

    public static Dialog showFilter(Activity activity, String workLong, String rate, OnDialogListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_current_hint_air_filter, null);
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        Window dialogWindow = dialog.getWindow();
        // The width is nine tenths of the screen width in integer arithmetic, so 1080 px gives
        // 972. The layout and background are set before show().
        dialogWindow.setLayout(width * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setBackgroundDrawableResource(R.drawable.backgrounstyle3);
        dialog.show();

        TextView tvWorkLong = view.findViewById(R.id.tv_work_long);
        TextView tvRate = view.findViewById(R.id.tv_rate);
        tvWorkLong.setText(workLong);
        tvRate.setText(rate);

        Button btnsure = view.findViewById(R.id.bt_reset);
        btnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the dialog is dismissed before the listener runs, the reverse of the order
                // in the CustomDialog helpers.
                if (dialog != null) {
                    dialog.dismiss();
                }
                listener.onClick();
            }
        });
        return dialog;
    }

    //dialog 带两个按钮的回调接口
    public interface OnCloseDialogListener {
        //取消click
        void cance();

        //确定click
        void sure();
    }

    //确定按钮的回调接口
    public interface OnDialogListener {
        //选择点击
        void onClick();
    }
}
