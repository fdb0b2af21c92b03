/*
 * Shows the prepare screen for manual binding. The confirmation checkbox is locked for a
 * three-second countdown, and once it is ticked it unlocks Next, but only while Wi-Fi is on. The
 * subclass ManualSelectPrapareModeActivity_ fills the view fields, drawables, wifiManager and the
 * four string extras before setupView runs, and setupView uses them without null checks. Next
 * forwards bindModel, device_name, jump and code unchanged to ManualSelecWIfiActivity_. A bus
 * message with tag 1047 closes the screen.
 */
package com.norvato.robot.activity.robot.binding;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.view.Titlebar;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择手动
 */
public class ManualSelectPrapareModeActivity extends BaseActivity {

    /**
     * Seconds shown in the checkbox label. Each onTick prints the current value and then
     * decrements it, so the first tick shows 3 and leaves 2.
     */
    private int clockAmount = 3;
    /**
     * Three-second timer that ticks every second. The checkbox stays disabled until onFinish runs,
     * so the user must wait before confirming. setupView starts it and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // The label is the checkbox text followed by the remaining seconds. For example, with
            // clockAmount 3 the text ends in "(3s)".
            checkbox_act_prepare.setText(String.format(Locale.getDefault(), "%s(%ss)", getResources().getString(R.string.pc_checkbox_860_text), String.valueOf(clockAmount--)));
        }

        @Override
        public void onFinish() {
            // This is the only place the checkbox is re-enabled. The label is then forced to end
            // in "(0s)" whatever the last tick printed.
            checkbox_act_prepare.setEnabled(true);
            checkbox_act_prepare.setText(getResources().getString(R.string.pc_checkbox_860_text) + "(0s)");
        }
    };
    Titlebar mTitleBar;
    Button btn_act_prepare_next;
    AppCompatCheckBox checkbox_act_prepare;
    WifiManager wifiManager;
    String bindModel;
    String device_name;
    String jump;
    String code;
    Drawable bg_btn_selector_select, bg_btn_selector_nomal;

    public void setupView() {
        // Resets the shared static flag Constant.ISCHECKBOX_24G each time the view is set up, so a
        // value left by an earlier screen is not kept.
        Constant.ISCHECKBOX_24G = false;
        // Lets onEventMainThread receive bus messages; onDestroy undoes this registration.
        EventBusUtils.register(this);
        setStatusBar();
        // Starting state: Next is greyed out and disabled until checked() sees the box ticked with
        // Wi-Fi on.
        btn_act_prepare_next.setBackground(bg_btn_selector_nomal);
        btn_act_prepare_next.setEnabled(false);
        mTitleBar.setLeftTitleClickListener(v -> finish());
        // The box cannot be ticked until the countdown's onFinish enables it.
        checkbox_act_prepare.setEnabled(false);
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Unregistering and cancelling the timer before super.onDestroy keeps late events or ticks
        // from touching a destroyed screen.
        EventBusUtils.unregister(this);
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage message) {
        // Only tag 1047 has an effect, and it closes this screen; every other tag is ignored.
        switch (message.getTag()) {
            case 1047:
                finish();
                break;
        }
    }

    /**
     * Next is enabled only while the box is checked and Wi-Fi is on. With Wi-Fi off, the dialog
     * offers the system settings, turning Wi-Fi on from here (which enables Next if the system
     * allows it, else opens the settings), or leaving the screen.
     */
    void checked(AppCompatCheckBox checkbox) {
        if (checkbox.isChecked()) {
            if (wifiManager.isWifiEnabled()) {
                btn_act_prepare_next.setBackground(bg_btn_selector_select);
                btn_act_prepare_next.setEnabled(true);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.pc_lds_go_to_wifi);
                builder.setTitle(R.string.pc_lds_open_wifi);
                builder.setPositiveButton(R.string.pc_lds_open_mannual, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system Wi-Fi settings only if some activity can handle the
                        // intent. Next is not enabled here, so after coming back the user must
                        // toggle the box again.
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }
                    }
                });
                builder.setNegativeButton(R.string.pc_lds_open_auto, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // setWifiEnabled reports whether the request was accepted. If it returns
                        // false, the user is sent to the Wi-Fi settings instead.
                        if (wifiManager.setWifiEnabled(true)) {
                            btn_act_prepare_next.setBackground(bg_btn_selector_select);
                            btn_act_prepare_next.setEnabled(true);
                        } else {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }
                    }
                });
                builder.setNeutralButton(R.string.pc_lds_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaves the screen without going on to the next step.
                        finish();
                    }
                });
                builder.create().show();
            }
        } else {
            btn_act_prepare_next.setBackground(bg_btn_selector_nomal);
            btn_act_prepare_next.setEnabled(false);
        }
    }

    void btnNextClick() {
        // Passes on the four values this screen received. Any that were absent from the starting
        // intent are passed on as null.
        ManualSelecWIfiActivity_.intent(this)
                .extra("binding_Model", bindModel)
                .extra("deviceName", device_name)
                .extra("jump", jump)
                .extra("code", code)
                .start();
    }
}
