/*
 * Bottom sheet with cancel and confirm actions tied to a host BaseActivity. Cancel records the
 * content string through UserInfoStore.saveDismissedValue and closes. Confirm closes, starts the
 * given Intent and then asks the host to finish. Back presses and outside taps dismiss it without
 * recording anything.
 */
package com.soltavan.sdk.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.soltavan.sdk.activity.BaseActivity;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.utils.UserInfoStore;

/**
 * 底部对话框
 */
public class BottomConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Used only as the value saved when the user cancels.
     */
    private String content;//传递的值

    private BaseActivity activity;
    private Intent intent;
    private TextView messageView;
    private TextView cancelView;
    private TextView confirmView;

    public BottomConfirmDialog(BaseActivity activity, Intent intent, String content) {
        super(activity, R.style.BtmDialogStyleNoAnim);
        this.activity = activity;
        this.intent = intent;
        this.content = content;

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setContentView(createContentView());

        // Spans the full width, takes the height of its content and sits at the bottom.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

    }

    private View createContentView() {
        View view = View.inflate(getContext(), R.layout.bottom_dialog, null);

        messageView = (TextView) view.findViewById(R.id.bottom_dialog_message);
        cancelView = (TextView) view.findViewById(R.id.bottom_dialog_cancel);
        confirmView = (TextView) view.findViewById(R.id.bottom_dialog_confirm);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bottom_dialog_cancel) {
            UserInfoStore.getInstance(activity).saveDismissedValue(content);
            dismiss();
        } else if (id == R.id.bottom_dialog_confirm) {
            // Dismissed first so the dialog is no longer attached when the host activity finishes.
            dismiss();

            activity.startActivity(intent);
            activity.finishActivity();
        }
    }
}
