/*
 * Shows a preparation step before binding: a checkbox that unlocks after a three-second countdown,
 * and a Next button that works only when the box is ticked and Wi-Fi is on. setupView runs once
 * the views are bound. It sets up the disabled start state and starts the timer. Ticking the box
 * checks the Wi-Fi radio; when Wi-Fi is off, a dialog offers to open settings, switch it on, or
 * leave. Next passes the four received extras on to ManualSelecWIfiActivity_, and an EventBus
 * message with tag 1047 closes the screen.
 */
package com.norvato.robot.activity.robot.binding;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.view.Titlebar;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("SetTextI18n")
@EActivity(R.layout.activity_prepare_m7pro)
public class M7proSelectPrapareModeActivity extends BaseActivity {
    @ViewById(resName = "titlebar_act_prepare")
    Titlebar mTitleBar;

    /**
     * Assigned by the underscore subclass before setupView runs, so checked() can query it.
     */
    WifiManager wifiManager;
    @ViewById(resName = "btn_act_prepare_next")
    Button btn_act_prepare_next;
    /**
     * Both drawables are loaded by the subclass on creation. Each enable or disable below swaps
     * the background together with the enabled state: nomal while disabled, select while enabled.
     */
    Drawable bg_btn_selector_nomal;
    Drawable bg_btn_selector_select;
    /**
     * The four extras are copied from the launching Intent and passed on unchanged by
     * btnNextClick; any key the Intent lacks leaves its field null.
     */
    @Extra("binding_Model")
    String bindModel;

    @Extra("deviceName")
    String device_name;
    @Extra("jump")
    String jump;

    @Extra("code")
    String code;
    @ViewById(resName = "checkbox_act_prepare")
    AppCompatCheckBox checkbox_act_prepare;

    /**
     * Seconds label for the countdown. It is post-decremented on each tick and never reset, so it
     * counts down only once per instance.
     */
    private int clockAmount = 3;
    @ViewById(resName = "tv_m7probind01")
    TextView tv_m7probind01;


    /**
     * Runs after the views are found and their listeners attached. Next and the checkbox both
     * start disabled, so nothing can proceed until the countdown has finished and the box is
     * ticked.
     */
    @AfterViews
    public void setupView() {
        // Resets the shared static flag to false every time this screen is set up.
        Constant.ISCHECKBOX_24G = false;
        // Paired with unregister in onDestroy; without this registration the 1047 message would
        // not reach this screen.
        EventBusUtils.register(this);
        setStatusBar();

        btn_act_prepare_next.setBackground(bg_btn_selector_nomal);
        btn_act_prepare_next.setEnabled(false);

        mTitleBar.setLeftTitleClickListener(v -> finish());

        checkbox_act_prepare.setEnabled(false);

        // The timer object is created with the instance, so it already exists here even though its
        // field is declared further down.
        countDownTimer.start();

        // The string is formatted with two mipmap resource IDs as decimal numbers. The ImageGetter
        // parses each image source back to an int and loads that drawable, so a non-numeric source
        // would throw NumberFormatException.
        String tipHtml = String.format(getString(R.string.pc_m7pro_bind_resetwifi), R.mipmap.icon_kaiguan, R.mipmap.icon_lianwang);
        tv_m7probind01.setText(Html.fromHtml(tipHtml, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String s) {
                int id = Integer.parseInt(s);
                Drawable d = getResources().getDrawable(id);
                // Without bounds the drawable has zero size and the image would not show in the
                // text.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        }, null));
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        // Cancelling stops further ticks from writing to the checkbox after the screen is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage message) {
        switch (message.getTag()) {
            // Tag 1047 closes this screen; every other tag is ignored.
            case 1047:
                finish();
                break;
            default:
                break;
        }
    }

    @CheckedChange(resName = "checkbox_act_prepare")
    void checked(AppCompatCheckBox checkBox) {
        // Wi-Fi is re-checked on every tick, so unticking and ticking again after Wi-Fi is turned
        // on enables Next without the dialog.
        if (checkBox.isChecked()) {
            //检查wifi开关状态
            if (wifiManager.isWifiEnabled()) {
                btn_act_prepare_next.setBackground(bg_btn_selector_select);
                btn_act_prepare_next.setEnabled(true);
            } else {
                // With Wi-Fi off, the box stays ticked but Next stays disabled.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setMessage(R.string.pc_lds_go_to_wifi);
                builder.setTitle(R.string.pc_lds_open_wifi);

                builder.setPositiveButton(R.string.pc_lds_open_mannual, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The settings screen starts only if some activity can handle the Intent,
                        // so no ActivityNotFoundException is raised. Next is not enabled from this
                        // path.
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
                    public void onClick(DialogInterface dialog, int which) {
                        // Next is enabled only when the system accepts the request; else the
                        // Wi-Fi settings open.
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

                // Leaving closes the whole screen, not just the dialog.
                builder.setNeutralButton(R.string.pc_lds_exit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

            }

        } else {
            // Unticking always returns the button to its disabled look and state.
            btn_act_prepare_next.setBackground(bg_btn_selector_nomal);
            btn_act_prepare_next.setEnabled(false);
        }
    }

    @Click(resName = "btn_act_prepare_next")
    void btnNextClick() {
        // Reuses the same string keys as the received extras, so the next screen gets bindModel,
        // device_name, jump and code unchanged.
        ManualSelecWIfiActivity_.intent(this).extra("binding_Model", bindModel).extra("deviceName", device_name)
                .extra("jump", jump).extra("code", code).start();
    }


    /**
     * Runs for 3000 ms with 1000 ms intervals. The first tick shows "(3s)" and leaves clockAmount
     * at 2; the next shows "(2s)", and so on. onFinish writes a fixed "(0s)" and is the only place
     * the checkbox becomes enabled.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            checkbox_act_prepare.setText(String.format(Locale.getDefault(), "%s(%ss)", getResources().getString(R.string.pc_checkbox_860_text), String.valueOf(clockAmount--)));
        }

        @Override
        public void onFinish() {
            checkbox_act_prepare.setEnabled(true);
            checkbox_act_prepare.setText(getResources().getString(R.string.pc_checkbox_860_text) + "(0s)");
        }
    };

}
