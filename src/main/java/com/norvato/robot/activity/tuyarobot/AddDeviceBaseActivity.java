/*
 * Base for the pre-pairing tip screens. initView picks the countdown label, title, image and hint
 * texts from commonType, then disables the readiness checkbox and starts a three-second countdown
 * that enables it. The two buttons act only while that checkbox is checked and then hand off to
 * the subclass through nextBindOnClick and OpenAp, while checked swaps both buttons' backgrounds
 * to match the box. Subclasses supply texts through the abstract hooks, and the view and drawable
 * fields must be set before initView or checked runs.
 */
package com.norvato.robot.activity.tuyarobot;

import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.LanguageUtil;
import com.norvato.robot.view.Titlebar;

import java.util.Locale;

public abstract class AddDeviceBaseActivity extends BaseActivity {

    /**
     * Countdown label prefix, chosen in initView before the timer starts, so onTick and onFinish
     * never see it unset.
     */
    private String tickText;

    private int clockAmount = 3;


    Titlebar titlebar_act_connect;

    String commonType;

    String type;

    String jump;

    ImageView status_light_imageview;

    AppCompatCheckBox checkbox_act_prepare;

    TextView tv_wtHint;

    TextView tv_apmode;

    Button status_light_option;

    Button status_light_help;

    Drawable bg_btn_selector_select;
    Drawable bg_btn_selector_nomal;
    WifiManager wifiManager;

    /**
     * Ticks about once a second for three seconds. Because clockAmount is printed and then
     * decremented, the first tick reads "(3s)" and each later one a second less; onFinish writes
     * "(0s)" and re-enables the box.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            checkbox_act_prepare.setText(String.format(Locale.getDefault(), "%s(%ss)", tickText, String.valueOf(clockAmount--)));
        }
        @Override
        public void onFinish() {
            checkbox_act_prepare.setEnabled(true);
            checkbox_act_prepare.setText(tickText + "(0s)");
        }
    };

    void checked(AppCompatCheckBox checkBox) {
        // A checked box selects bg_btn_selector_select and an unchecked one selects
        // bg_btn_selector_nomal, for both buttons alike.
        status_light_option.setBackground(checkBox.isChecked() ? bg_btn_selector_select : bg_btn_selector_nomal);
        status_light_help.setBackground(checkBox.isChecked() ? bg_btn_selector_select : bg_btn_selector_nomal);
    }

    String device_name;

    void initView(){
        Constant.ISCHECKBOX_24G =false;
        setStatusBar();
        // Only "Humidifier" gets the humidifier label; any other value, including null, gets the
        // 860 text. The constant-first equals calls keep these checks null-safe, and a commonType
        // matching none of the three branches leaves the layout's default texts.
        tickText = "Humidifier".equals(commonType)? getResources().getString(R.string.pc_checkbox_humidifier_text):getResources().getString(R.string.pc_checkbox_860_text);
        titlebar_act_connect.setMainTitle(setTItle());
        titlebar_act_connect.setLeftTitleClickListener(v -> finish());
        status_light_option.setText(setButtonHint());

        if ("811_Common".equals(commonType)) {
            tv_wtHint.setText(getResources().getString(R.string.pc_long_press_860ez));
            tv_apmode.setText(getResources().getString(R.string.pc_long_press_860zp));
            status_light_help.setVisibility(View.VISIBLE);
            status_light_help.setText(setOpenApText());
            titlebar_act_connect.setRightTitleText(getResources().getString(R.string.help_title));
            titlebar_act_connect.setRightTitleColor(getResources().getColor(R.color.black));
            // The listener passes a literal type, so the help link does not depend on the field's
            // later value.
            titlebar_act_connect.setRightTitleClickListener(v -> otherStatusOnClick("811_Common"));
        } else if ("800_Common".equals(commonType)){
            status_light_imageview.setImageResource(R.mipmap.ec_machine_800t);
            tv_wtHint.setText(getResources().getString(R.string.pc_long_press_800ez));
            tv_apmode.setVisibility(View.GONE);
            titlebar_act_connect.setRightTitleText(getResources().getString(R.string.help_title));
            titlebar_act_connect.setRightTitleColor(getResources().getColor(R.color.black));
            titlebar_act_connect.setRightTitleClickListener(v -> otherStatusOnClick("800_Common"));
            status_light_help.setVisibility(View.VISIBLE);
            status_light_help.setText(setOpenApText());
        } else if ("Humidifier".equals(commonType)){
            status_light_option.setVisibility(View.GONE);
            status_light_imageview.setImageResource(R.mipmap.humidifier_connect_wifi);
            tv_wtHint.setVisibility(View.GONE);
            tv_wtHint.setText(getResources().getString(R.string.humidifier_ez_binding_text));
            tv_apmode.setText(getResources().getString(R.string.humidifier_ap_binding_text));
            status_light_help.setVisibility(View.VISIBLE);
            status_light_help.setText(setOpenApText());
        }
        // The box stays disabled until the countdown's onFinish enables it, so the user cannot
        // tick it for about three seconds.
        checkbox_act_prepare.setEnabled(false);
        countDownTimer.start();
    }

    /**
     * "811_Common" maps to the hot-prefixed help page and any other type to the use-prefixed one,
     * each suffixed with the current language code.
     */
    private void otherStatusOnClick(String commonType) {
        BrowserActivity_.intent(this).extra("Uri", "http://mobile.robothelp.example/html/" +(commonType.equals("811_Common") ?"hot":"use")+  "help_"+ LanguageUtil.getCurrentLanguageCode()+".html").extra("Title", this.getString(R.string.ty_ez_help)).start();
    }

    void status_light_option(){
        // Both buttons share this guard: an unchecked box shows a toast and nothing else happens.
        if (!checkbox_act_prepare.isChecked()){
            ToastUtils.showShort(R.string.pc_860_check_checkbox);
            return;
        }
        nextBindOnClick();
    }

    void status_light_help(){
        if (!checkbox_act_prepare.isChecked()){
            ToastUtils.showShort(R.string.pc_860_check_checkbox);
            return;
        }
        OpenAp();
    }

    //标题
    protected abstract String setTItle();
    //状态灯提示
    protected abstract String setStatusHint();
    //状态灯时长
    protected abstract int setDuration();
    //按钮名称
    protected abstract String setButtonHint();
    //下一步执行操作
    protected abstract void nextBindOnClick();
    //操作AP
    protected abstract void OpenAp();
    //设置开启AP模式文字
    protected abstract String setOpenApText();
    protected abstract boolean isShowRight();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
