/*
 * Device screen that styles its header and lets the user unbind the device after confirming. The
 * confirmation dialog is built lazily and cached in delDialog. Its confirm button dismisses it and
 * asks the presenter to delete the device named by the lower-cased brushMac, along with the stored
 * token and username. On success a tag 1023 event is posted and the screen closes; on failure the
 * message is shown as a toast.
 */
package com.norvato.robot.activity.toothbrush;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.presenter.MyDevicePresenter;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.view.uiview.MyDeviceView;

public class MyDeviceActivity extends MvpActivity<MyDevicePresenter> implements MyDeviceView {

    private Dialog delDialog;
    private TextView tv_del;
    TextView tv_head;
    LinearLayout layout_head_device;
    String brushMac;

    void rl_back() {
        finish();
    }

    void img_unbind() {
        showDel();
    }
    void initView() {
        layout_head_device.setBackgroundColor(Color.TRANSPARENT);
        tv_head.setText(R.string.my_device);
        tv_head.setTextColor(Color.BLACK);
    }
    /**
     * Both buttons set delDialog back to null after dismissing, so the next call builds a new
     * dialog; the else branch only applies while a dialog is still held, and shows it only if
     * hidden.
     */
    private void showDel() {
        if (delDialog == null) {
            delDialog = new Dialog(this, R.style.MyDialogStyle);
            delDialog.setContentView(R.layout.dailog_del_device);
            // Not cancelable, so back presses and outside touches cannot close it; only the two
            // buttons can.
            delDialog.setCancelable(false);
            tv_del = (TextView) delDialog.findViewById(R.id.tv_del);
            RelativeLayout rel_enter = (RelativeLayout) delDialog.findViewById(R.id.rel_enter);
            rel_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (delDialog != null && delDialog.isShowing()) {
                        delDialog.dismiss();
                        delDialog = null;
                    }
                    // Runs after the dismissal check whether or not the dialog was still showing;
                    // brushMac must be non-null here.
                    unBind(brushMac.toLowerCase());
                }
            });
            RelativeLayout rel_cancel = (RelativeLayout) delDialog.findViewById(R.id.rel_cancel);
            rel_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (delDialog != null && delDialog.isShowing()) {
                        delDialog.dismiss();
                        delDialog = null;
                    }
                }
            });
            delDialog.show();
        } else {
            if (!delDialog.isShowing()) {
                delDialog.show();
            }
        }
    }

    /**
     * product is passed to the presenter as the device identifier, after the stored token and
     * username.
     */
    private void unBind(String product) {
        String username = sharedPreferences.username().get();                       //User
        String token = sharedPreferences.token().get();
        presenter.deleteDevice(token, username, product);
    }

    @Override
    protected MyDevicePresenter createPresenter() {
        return new MyDevicePresenter(this, this);
    }

    /**
     * code and message are ignored; success only posts tag 1023 and closes the screen.
     */
    @Override
    public void unbindDeviceSucceed(int code, String message) {

        EventBusUtils.sendEventMsg(1023);
        finish();
    }

    @Override
    public void getDataFail(String message) {
        ToastUtil.showToast(this, message);
    }
}
