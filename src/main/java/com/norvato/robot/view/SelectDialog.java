/*
 * Shows a confirm/cancel dialog built from the dialog_delete layout. Cancel dismisses on its own,
 * while the confirm action is supplied through onCommit.
 */
package com.norvato.robot.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.norvato.R;

public class SelectDialog extends Dialog {
    private Button bt_sure, bt_cancel;
    private TextView tv_dialog_delete;

    public SelectDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete);
        tv_dialog_delete =  findViewById(R.id.tv_dialog_delete);
        bt_cancel = findViewById(R.id.btn_dialog_delete_cancel);
        bt_sure = findViewById(R.id.btn_dialog_delete_sure);
        bt_cancel.setOnClickListener(view -> {
            dismiss();
        });
    }

    /**
     * 设置Dialog内容
     *
     * @param title String
     */
    public void setTltle(String title) {
        // tv_dialog_delete is assigned in onCreate, so this method and onCommit work only after
        // the dialog has been shown.
        tv_dialog_delete.setText(title);
    }

    /**
     * 设置确定的点击事件
     *
     * @param back
     */
    public void onCommit(OnCommitCallBack back) {
        // Confirm does not dismiss; the callback receives this dialog and decides whether to close
        // it. With a null callback, confirm does nothing.
        bt_sure.setOnClickListener(view -> {
            if (back != null) {
                back.onCommit(this);
            }
        });
    }

    public interface OnCommitCallBack {
        void onCommit(Dialog dg);
    }
}
