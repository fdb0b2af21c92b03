/*
 * Lets the user set a new password and submits it in two stages: first through TuyaUtils, then to
 * the app server. A TextWatcher restyles btn_finish as the text changes, and btn_finish re-checks
 * the same rules. It then picks an email or phone reset from countryCode and the form of userName.
 * The IResetPasswordCallback methods end the first stage, and onSuccess calls updatePwd to post
 * the new password. On code 0 a dialog appears whose button either sends event 1049 or logs out,
 * depending on intentType.
 */
package com.norvato.robot.activity.system;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.bean.Result;
import com.norvato.robot.https.RemoteService;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.kongzue.dialog.v2.MessageDialog;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.user.api.IResetPasswordCallback;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetPasswordActivity extends BaseActivity implements IResetPasswordCallback {

    EditText edt_reset_password;
    Button btn_finish;
    ImageView img_psw_eye, rel_back;

    private boolean showPsw = false;

    /**
     * countryCode and userName must be set before btn_finish runs, since it calls
     * countryCode.equals and tests userName. intentType decides the dialog path after success.
     */
    String intentType, state, countryName, countryCode, abbr, countryServer,
            userName, verificationCode;

    void initView() {
        edt_reset_password.addTextChangedListener(passwordWatcher);
    }

    TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Ready only when the field is non-empty, at least 8 characters long and not rejected
            // by Utils.isNotPassWord. For example, abc12 has 5 characters, so the pc_bt_not
            // background stays.
            boolean isCompleted = true;

            if (Utils.isViewEmpty(edt_reset_password) || Utils.strFromView(edt_reset_password).length() < 8 ||
                    Utils.isNotPassWord(edt_reset_password)) {

                isCompleted = false;
            }

            if (!isCompleted) {

                btn_finish.setBackground(getResources().getDrawable(R.mipmap.pc_bt_not));
            } else {
                btn_finish.setBackground(getResources().getDrawable(R.mipmap.pc_bt_pass));

            }

        }
    };

    void rel_back() {
        finish();
    }

    /**
     * showPsw records the current state, so each tap flips both the transformation and the eye
     * icon together. HideReturnsTransformationMethod shows the text in clear.
     */
    void rel_eye() {
        if (showPsw) {
            edt_reset_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            img_psw_eye.setImageResource(R.mipmap.eyeno);
            showPsw = false;
        } else {
            edt_reset_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            img_psw_eye.setImageResource(R.mipmap.eye);
            showPsw = true;
        }

    }

    void btn_finish() {

        // Checks run in the watcher's order, so the first failing rule picks the toast. They are
        // repeated here because the watcher only changes the background and never blocks the tap.
        if (Utils.isViewEmpty(edt_reset_password)) {
            ToastUtil.showToast(this, getString(R.string.login_edt ));
            return;
        }

        if (Utils.strFromView(edt_reset_password).length() < 8) {
            ToastUtil.showToast(this, getString(R.string.psw_length_wrong));
            return;
        }


        if (Utils.isNotPassWord(edt_reset_password)) {
            ToastUtil.showToast(this, getString(R.string.account_pwd));
            return;
        }

        // Code 86 accepts an email or a simple mobile number. Every other code accepts email only.
        // Example: countryCode 44 with a phone number gets the email_wrong toast and nothing is
        // sent.
        if (countryCode.equals("86")) {

            if (RegexUtils.isEmail(userName)) {
                // The progress dialog shown here is hidden again in onSuccess or onError when the
                // reset callback answers.
                showDialog();
                TuyaUtils.resetEmailPassword(countryCode, userName, verificationCode, Utils.strFromView(edt_reset_password), this);

            } else if (RegexUtils.isMobileSimple(userName)) {
                showDialog();
                TuyaUtils.resetPhonePassword(countryCode, userName, verificationCode, Utils.strFromView(edt_reset_password), this);


            } else {
                ToastUtil.showToast(this, getString(R.string.pc_account_form_wrong));
                return;
            }
        } else {

            if (RegexUtils.isEmail(userName)) {
                showDialog();
                TuyaUtils.resetEmailPassword(countryCode, userName, verificationCode, Utils.strFromView(edt_reset_password), this);

            } else {
                ToastUtil.showToast(this, getString(R.string.email_wrong));
                return;
            }

        }


    }

    @Override
    public void onSuccess() {
        hideDialog();
        // The type is 2 for email and 1 for phone. If userName matches neither, updatePwd is not
        // called and the server is never told.
        if (RegexUtils.isEmail(userName)) {
            updatePwd(2);
        } else if (RegexUtils.isMobileSimple(userName)) {
            updatePwd(1);
        }
    }

    @Override
    public void onError(String s, String s1) {
        hideDialog();
        Constant.resetPasswordLogger.debug("重置密码失败 s === {} s1 === {} ", s, s1);
        // s1 becomes the toast text; s only goes to the log.
        ToastUtils.showShort(s1);
    }

    private void updatePwd(int type) {


        Constant.loginLogger.debug("重置密码   涂鸦重置密码成功  ");

        RemoteService remoteService = RetrofitManager.remoteService(ResetPasswordActivity.this);
        Map<String, Object> body = new HashMap<>();
        body.put("type", type);
        body.put("username", userName);
        String psw = Utils.strFromView(edt_reset_password);
        // password carries the Base64 MD5 digest, pwdPlain the raw text, and pwd the previously
        // stored preference. That stored value must be read before the put two lines below
        // overwrites it.
        body.put("password", MD5Util.md5AsBase64(psw));
        body.put("pwdPlain", psw);
        body.put("pwd", sharedPreferences.password().get());
        // Preferences are updated before the server answers, and written again on code 0 in
        // onNext.
        sharedPreferences.username().put(userName);
        sharedPreferences.password().put(psw);

        String token = sharedPreferences.token().get();
        Constant.loginLogger.debug("重置密码   调用app服务器传递参数  body", JSON.toJSONString(body));

        remoteService
                .updatePwd(token, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs when subscribe is called, before the request goes out, so
                        // the dialog is up for the whole network call.
                        showDialog();
                    }

                    @Override
                    public void onCompleted() {
                        hideDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideDialog();
                        ToastUtil.showShort(ResetPasswordActivity.this, e.getMessage());
                        Constant.loginLogger.debug("重置密码   调用app服务器出错 onError = {}", e.getMessage());
                    }

                    @Override
                    public void onNext(Result result) {

                        Constant.loginLogger.debug("重置密码   调用app服务器成功返回参数  result", JSON.toJSONString(result));

                        // Only code 0 counts as success. Otherwise the server's msg is toasted and
                        // the dialog is not shown.
                        if (result.getCode() == 0) {
                            sharedPreferences.username().put(userName);
                            sharedPreferences.password().put(Utils.strFromView(edt_reset_password));

                            // The dialog button reads enter for the forgetPsw flow and set_logout
                            // for any other intentType.
                            showCheck("forgetPsw".equals(intentType) ? getResources().getString(R.string.enter) : getResources().getString(R.string.set_logout));
                        } else {
                            ToastUtil.showToast(ResetPasswordActivity.this, result.getMsg());
                        }
                    }
                });
    }

    private void showCheck(String message) {

        MessageDialog.show(this, getResources().getString(R.string.change_psw_success),
                getResources().getString(R.string.dialog_change_psw_1),
                message,
                (dialog, v) -> {


                    // The forgetPsw path reports success and closes this screen. Every other
                    // intentType logs out through ProscenicApplication.outLogin before finish is
                    // called below.
                    if ("forgetPsw".equals(intentType)) {
                        ToastUtils.showShort(getResources().getString(R.string.change_psw_success));
                        // tell listeners the forgotten password has been reset
                        EventBusUtils.sendEventMsg(1049);
                        finish();
                        Constant.loginLogger.debug("重置密码   重置成功，返回到登录页面 countryCode = {}，countryName = {} ，state = {} ，abbr = {} ，countryServer = {} "
                                , countryCode, countryName, state, abbr, countryServer);

                    } else {

                        ProscenicApplication.outLogin(ResetPasswordActivity.this);

                    }

                    Constant.loginLogger.debug("重置密码   重置成功关闭页面");

                    finish();


                });
    }
}
