/*
 * Bottom-anchored, full-width confirmation dialog with a message line. Confirm closes it and then
 * calls OnCommitCallBack.onCommit; cancel just closes it. The message comes from the constructor
 * or from setMessgeinfo, and an ICallback can be adapted into the same commit callback.
 */
package com.norvato.robot.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvato.R;

public class SelectRobotStopDialog extends Dialog {

    private Context context;
    private TextView tv_cancel;
    private TextView tv_commit;
    private OnCommitCallBack itmeCallBack;

    private String messgeinfo;
    private TextView tv_messgeinfo;

    public SelectRobotStopDialog(Context context, String messgeinfo, OnCommitCallBack itmeCallBack) {
        super(context, R.style.RobotStopDialogStyle);
        this.context = context;
        this.itmeCallBack = itmeCallBack;
        this.messgeinfo = messgeinfo;

    }

    public SelectRobotStopDialog(Context context, OnCommitCallBack itmeCallBack) {
        super(context, R.style.RobotStopDialogStyle);
        this.context = context;
        this.itmeCallBack = itmeCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_robot_stop);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Placement is applied in onCreate, after setContentView, pinning the window to the bottom
        // at full width.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        tv_cancel = findViewById(R.id.tv_cancel);
        tv_commit = findViewById(R.id.tv_commit);
        tv_messgeinfo = findViewById(R.id.tv_messgeinfo);
        tv_cancel.setOnClickListener(view -> {
            dismiss();
        });
        tv_commit.setOnClickListener(view -> {
            dismiss();
            itmeCallBack.onCommit();
        });
        // The constructors without a message leave messgeinfo null; text given to the constructor
        // is applied here, when the dialog is first shown.
        tv_messgeinfo.setText(messgeinfo);
    }

    /**
     * 设置提示信息
     *
     * @param message
     */
    public void setMessgeinfo(String message) {
        // tv_messgeinfo exists only after onCreate, so call this method after show().
        tv_messgeinfo.setText(message);
    }

    public interface OnCommitCallBack {
        void onCommit();
    }

    public SelectRobotStopDialog(Context context, ICallback callback) {
        // The cast selects the OnCommitCallBack constructor. Both interfaces have a single
        // no-argument void method, so without the cast the method reference would fit either
        // overload. onYesClick then runs on confirm.
        this(context, (OnCommitCallBack) callback::onYesClick);
    }

    public interface ICallback {
        void onYesClick();
    }
}
