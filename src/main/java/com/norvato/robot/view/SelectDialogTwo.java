/*
 * Confirm/cancel dialog on the dialog_delete layout that reports either button to an
 * OnCommitCallBack, through onSure or onCancel.
 */
package com.norvato.robot.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.norvato.R;

public class SelectDialogTwo extends Dialog {
    private Button bt_sure, bt_cancel;
    private TextView tv_dialog_delete;

    public SelectDialogTwo(Context context) {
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
        // Needs the views found in onCreate, so call this method and onCommit only after show().
        tv_dialog_delete.setText(title);
    }

    /**
     * 设置确定与取消的点击事件
     *
     * @param back
     */
    public void onCommit(OnCommitCallBack back) {
        bt_sure.setOnClickListener(view -> {
            if (back != null) {
                back.onSure();
            }
        });
        // This replaces the dismiss-only cancel listener set in onCreate. Once onCommit has been
        // called, neither button closes the dialog, so the callback must dismiss it; with a null
        // callback, both buttons do nothing.
        bt_cancel.setOnClickListener(view -> {
            if (back != null) {
                back.onCancel();
            }
        });
    }

    public interface OnCommitCallBack {
        void onSure();
        void onCancel();
    }
}
