/*
 * Collects the six-digit code sent to the user's email or phone, checks it with LoginBusiness, and
 * on success opens ResetPasswordActivity_ with every received extra plus the code. initView shows
 * the target account, registers for EventBus messages and starts a 61-second countdown that keeps
 * the resend link disabled. Two callback interfaces share this instance: the three-argument
 * onSuccess and onFailure report code checks, while the no-argument onSuccess and onError report
 * resend requests. Both checks and resends show a dialog before calling out, and every callback
 * hides it. onDestroy unregisters from EventBus and cancels the timer.
 */
package com.norvato.robot.activity.system;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.bean.LoginBusiness;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.jyn.vcview.VerificationCodeView;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.IValidateCallback;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 输入验证码的界面
 */
@EActivity(R.layout.activity_input_verification_code)
public class InputVerificationCodeActivity extends BaseActivity implements Business.ResultListener<String>,IValidateCallback {

    @ViewById
    TextView tv_phone_num;
    @ViewById
    VerificationCodeView verification_code_view;
    @ViewById
    Button btn_sure;

    @ViewById
    ImageView rel_back;

    @ViewById
    TextView tv_regain_verification_code;

    @Click
    void rel_back() {
        finish();
    }

    /**
     * 用户名
     */
    @Extra("verification_username")
    String userName;

    @Extra("countryName")
    String countryName;
    @Extra("intentType")
    String intentType;
    @Extra("state")
    String state;
    @Extra("countryCode")
    String countryCode;
    @Extra("abbr")
    String abbr;
    @Extra("countryServer")
    String countryServer;

    /**
     * 验证码
     */
    String verificationCode;

    /**
     * Runs once the views are bound, because onViewChanged calls it last. The EventBus
     * registration made here is undone in onDestroy.
     */
    @AfterViews
    void initView() {
        EventBusUtils.register(this);
        // The two trailing spaces separate the label from the account. The length of this prefix
        // is later the start of the grey span.
        String phoneText = getString(R.string.pc_six_verification_code) + "  ";
        StringBuilder textStringBuilder = new StringBuilder(phoneText);
        if (RegexUtils.isEmail(userName)) {
            textStringBuilder.append(userName);
        } else {
            // With countryCode "86" and userName "12345678" this gives "+86 12345678". Only
            // non-email names get the country prefix.
            String phoneNumberStr = String.format(Locale.getDefault(),"+%s %s",countryCode,userName);
            textStringBuilder.append(phoneNumberStr);
        }

        SpannableString phoneSpannableStr = new SpannableString(textStringBuilder.toString());
        // The span covers only the appended account, from the end of the label to the end of the
        // text, so the label keeps its normal colour.
        phoneSpannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),phoneText.length(),textStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_phone_num.setText(phoneSpannableStr);
        // 设置输入完成监听
        verification_code_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                // Kept for btn_sure. Until this callback fires, verificationCode stays null and
                // btn_sure shows the "input code" toast.
                verificationCode = content;
                // 设置背景为高亮
                btn_sure.setBackground(getResources().getDrawable(R.mipmap.pc_bt_pass));
            }

        });
        // The resend link stays disabled until the countdown's onFinish enables it again.
        tv_regain_verification_code.setEnabled(false);
        countDownTimer.start();
    }

    @Click
    void btn_sure() {
        if (StringUtils.isEmpty(verificationCode)) {
            ToastUtil.showToast(this, getString(R.string.pc_input_verify_code));
            return;
        }

        // This catches codes shorter than six characters. Longer codes are not rejected here.
        if (StringUtils.length(verificationCode) < 6) {
            ToastUtil.showToast(this, getString(R.string.pc_less_than_6_digits));
            return;
        }
        showDialog();
        Constant.resetPasswordLogger.debug("countryCode === {} userName === {} ", countryCode, userName);
        if (RegexUtils.isEmail(userName)) {
            // Both verify calls pass the constant 3 and this activity as listener. The result
            // comes back through the three-argument onSuccess or onFailure.
            new LoginBusiness().emailCodeVerify(countryCode, userName, verificationCode, 3, this);
        } else if (RegexUtils.isMobileSimple(userName)) {
            new LoginBusiness().mobileCodeVerify(countryCode, userName, verificationCode, 3, this);
        } else {
            // The dialog was already shown above, so this branch must hide it before the toast.
            hideDialog();
            ToastUtil.showToast(this, getString(R.string.pc_account_form_wrong));
        }
    }

    @Click
    void tv_regain_verification_code() {
        // The countdown restarts before resendCode runs. It restarts even when resendCode only
        // shows a format-error toast and sends nothing.
        tv_regain_verification_code.setEnabled(false);
        countDownTimer.start();
        resendCode();
    }

    private void resendCode() {

        //86区域可用手机号或邮箱发送验证码
        if (countryCode.equals("86")) {
            if (RegexUtils.isEmail(userName)) {
                showDialog();
                TuyaUtils.getEmailValidateCode(countryCode, userName, this);
            } else if (RegexUtils.isMobileSimple(userName)) {
                showDialog();
                TuyaUtils.getValidateCode(countryCode, userName, this);
            } else {
                ToastUtil.showToast(this, getString(R.string.pc_account_form_wrong));
            }
        } else {//非86区域使用邮箱修改密码
            if (RegexUtils.isEmail(userName)) {
                showDialog();
                TuyaUtils.getEmailValidateCode(countryCode, userName, this);
            } else {
                ToastUtil.showToast(this, getString(R.string.email_wrong));
            }
        }

    }


    @Override
    public void onFailure(BusinessResponse businessResponse, String s, String s2) {
        // Called when the code check itself fails. The UI reset below matches the rejected branch
        // of onSuccess, so the user must type the whole code again.
        hideDialog();
        Constant.resetPasswordLogger.debug("验证码校验失败 onFailure s === {} s2 === {}  ", s, s2);
        ToastUtils.showShort(getResources().getString(R.string.pc_check_verification_code_fail));
        verification_code_view.setEmpty();
        // Clearing the field makes btn_sure ask for input again, since the code view was emptied
        // too.
        verificationCode = null;
        // 设置置灰背景
        btn_sure.setBackground(getResources().getDrawable(R.mipmap.pc_bt_not));
    }

    @Override
    public void onSuccess(BusinessResponse businessResponse, String s, String s2) {
        hideDialog();
        Constant.resetPasswordLogger.debug("验证码校验成功 onSuccess s === {} s2 === {}  ", s, s2);
        // Only a first argument equal to "true", ignoring case, counts as a pass. Any other value,
        // including null, takes the rejection branch.
        if (StringUtils.equalsIgnoreCase("true", s)) {
            // Passes every extra this screen received on to the next screen, plus the entered code
            // under "verification_code".
            ResetPasswordActivity_.intent(this).extra("verification_username", userName).extra("verification_code", verificationCode).extra("intentType", intentType).extra("countryName", countryName).extra("state", state).extra("countryCode", countryCode).extra("abbr", abbr).extra("countryServer", countryServer).start();
        } else {
            ToastUtils.showShort(getResources().getString(R.string.pc_check_verification_code_fail));
            verification_code_view.setEmpty();
            verificationCode = null;
            // 设置置灰背景
            btn_sure.setBackground(getResources().getDrawable(R.mipmap.pc_bt_not));
        }
    }

    /**
     * 倒计时工具类
     */
    private CountDownTimer countDownTimer = new CountDownTimer(61 * 1000, 1000) {

        /**
         * 倒计时，
         * description: 每隔countDownInterval 时间调用一次onTick方法
         * @param millisUntilFinished
         */
        @Override
        public void onTick(long millisUntilFinished) {
            Logger.d("millisUntilFinished === " + millisUntilFinished);
            // The countdown runs for 61000 ms and ticks every 1000 ms. For 60995 ms left, 60995 /
            // 1000 + 1 shows 61. For 400 ms left it shows 1.
            tv_regain_verification_code.setText(String.format(Locale.getDefault(),"%s(%s)",getResources().getString(R.string.pc_regain_verification_code),String.valueOf((int) (millisUntilFinished / 1000 + 1))));

        }

        @Override
        public void onFinish() {
            // Puts back the plain label and enables the link, the only place in this class that
            // turns it back on.
            tv_regain_verification_code.setText(getResources().getString(R.string.pc_regain_verification_code));
            tv_regain_verification_code.setEnabled(true);
        }
    };


    /**
     * 事件消息处理
     *
     * @param msg 事件消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage msg) {
        // Only tag 1049 closes this screen. Other tags are ignored.
        switch (msg.getTag()) {
            case 1049:
                finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        // Cancelling stops onTick and onFinish from touching views after destruction.
        countDownTimer.cancel();
        super.onDestroy();
    }


    @Override
    public void onSuccess() {
        // Called when a resend request started by resendCode succeeds.
        hideDialog();
        Constant.resetPasswordLogger.debug("发送验证码成功");
        ToastUtils.showShort(R.string.send_yzm_success);
    }

    @Override
    public void onError(String s, String s1) {
        hideDialog();
        Constant.resetPasswordLogger.debug("发送验证码失败 === s === {} s1 === {}",s,s1);
        // Shows the second error string as the toast text, unchanged.
        ToastUtils.showShort(s1);
    }
}
