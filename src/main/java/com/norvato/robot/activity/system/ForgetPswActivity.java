/*
 * Lets a user request a verification code for an account, either an email or a mobile number, and
 * then passes that account and its country data to InputVerificationCodeActivity_. When intentType
 * is "forgetPsw", the country comes from extras and can be changed through a country picker
 * started for result. Otherwise the account and country are read from stored preferences and the
 * account field is locked. The picker result and an EventBus message share the country fields with
 * the code request. The EventBus registration made in initView is undone in onDestroy.
 */
package com.norvato.robot.activity.system;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.activity.CountryListActivity_;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.tuya.smart.android.user.api.IValidateCallback;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_forget_psw)

public class ForgetPswActivity extends BaseActivity implements IValidateCallback {



    /**
     * Country and flow values shared by initView, onResult, sendCode, onSuccess and the EventBus
     * handler. They start from intent extras and may be replaced by stored preferences or a picker
     * result.
     */
    String countryName,countryCode,countryServer,intentType,state,abbr;

    /**
     * Request code for the country picker; the subclass's onActivityResult routes results carrying
     * 10000 to onResult.
     */
    private static final int REQUESTCODE = 10000;
    /**
     * These fields are bound by id in the subclass's onViewChanged before initView runs.
     */
    @ViewById
    TextView edt_country_name,tv_forget_pwd;

    @ViewById
    Button btn_get_vertification;

    @ViewById
    RelativeLayout rl_email, rl_countrycode;
    @ViewById
    EditText edt_email;

    @ViewById
    ImageView rel_back;

    /**
     * Runs after extras were injected and views bound, so intentType and the country fields from
     * the launching intent are already present.
     */
    @AfterViews
    void initView() {
        EventBusUtils.register(this);
        Constant.loginLogger.debug("用户进入重置密码页面 ===================================================");
        // Any intentType other than "forgetPsw", null included, takes the stored-account branch.
        if ("forgetPsw".equals(intentType)) {
            rl_countrycode.setVisibility(View.VISIBLE);
            // Shows name plus dialing code, e.g. name "Canada" and code "1" give "Canada(+1)".
            edt_country_name.setText(String.format(Locale.getDefault(), "%s(+%s)", countryName, countryCode));
        } else {
            tv_forget_pwd.setText(getResources().getString(R.string.set_cg_psw));
            // Saved values overwrite any country extras, so the request uses the stored country.
            countryCode = sharedPreferences.countryCode().get();
            countryName = sharedPreferences.countryName().get();
            countryServer = sharedPreferences.countryServer().get();
            String username = sharedPreferences.username().get();
            edt_email.setText(username);
            edt_email.setEnabled(false);
            rl_countrycode.setVisibility(View.GONE);
            // The watcher is attached only below, after setText, so it does not fire for this
            // prefill and the button background is set here directly.
            btn_get_vertification.setBackground(getResources().getDrawable(R.mipmap.pc_bt_pass));
        }
        edt_email.addTextChangedListener(userNameWatcher);

        Constant.loginLogger.debug("重置密码   初始化 countryCode = {}", countryCode);
        Constant.loginLogger.debug("重置密码   初始化 countryName = {}", countryName);
        Constant.loginLogger.debug("重置密码   初始化 countryServer = {}", countryServer);
    }
    @OnActivityResult(REQUESTCODE)
    void onResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            countryName = data.getStringExtra("COUNTRY_NAME");
            countryCode = data.getStringExtra("COUNTRY_CODE");
            abbr = data.getStringExtra("COUNTRY_ABBR");
            state = data.getStringExtra("COUNTRY_STATE");
            countryServer = data.getStringExtra("COUNTRY_SERVER");
            // The picked state, code and server go to the inherited setBaseUrl before the label is
            // refreshed, so a later code request follows the new selection.
            setBaseUrl(state, countryCode, countryServer);

            edt_country_name.setText(String.format(Locale.getDefault(), "%s(+%s)", countryName, countryCode));

            Constant.loginLogger.debug("重置密码   选择国家 countryCode = {}", countryCode);
            Constant.loginLogger.debug("重置密码   选择国家 countryName = {}", countryName);
            Constant.loginLogger.debug("重置密码   选择国家 countryServer = {}", countryServer);
            Constant.loginLogger.debug("重置密码   选择国家 state = {}", state);
        }
    }

    @Click(R.id.rel_back)
    void rel_back() {
        finish();
    }
    @Click(R.id.rl_countrycode)
    void rl_countrycode() {
        // The picker's reply returns through onResult.
        CountryListActivity_.intent(this).startForResult(REQUESTCODE);
    }

    @Click(R.id.btn_get_vertification)
    void btn_get_vertification(){
        sendCode();
    }



    /**
     * The activity is the callback, so onSuccess or onError ends each request. showDialog is
     * called only on paths that send a request, matching the hideDialog in both callbacks.
     */
    private void sendCode() {
        // An empty field stops here with a prompt and sends nothing.
        if (Utils.isViewEmpty(edt_email)) {
            ToastUtil.showToast(this, getString(R.string.pc_please_input_your_account));
        } else {
            // For code "86", when isNotEmail is false an email code is requested. When isNotEmail is
            // true and isNotMobile is false, a code goes through getValidateCode. When both are
            // true, the format error is shown. Other codes proceed only when isNotEmail is false.
            if (countryCode.equals("86")) {
                // countryCode is dereferenced just above, so it must already be set from extras,
                // preferences or the picker.
                if (!Utils.isNotEmail(edt_email)) {
                    showDialog();
                    TuyaUtils.getEmailValidateCode(countryCode, Utils.strFromView(edt_email), this);
                } else {
                    if (!Utils.isNotMobile(edt_email)) {
                        showDialog();
                        TuyaUtils.getValidateCode(countryCode,Utils.strFromView(edt_email), this);
                    }else {
                        ToastUtil.showToast(this,  getString(R.string.pc_account_form_wrong));

                    }
                }
            } else {
                // An input that isNotEmail rejects gets only the toast, even if it is a mobile
                // number.
                if (Utils.isNotEmail(edt_email)) {
                    ToastUtil.showToast(this,  getString(R.string.email_wrong));
                }else {
                    showDialog();
                    TuyaUtils.getEmailValidateCode(countryCode, Utils.strFromView(edt_email), this);
                }
            }
        }
    }

    @Override
    public void onSuccess() {
        hideDialog();
        Constant.loginLogger.debug("重置密码   验证码发送成功");
        // state and abbr are set only by extras or the picker, so in the stored-account branch
        // they may be null here.
        InputVerificationCodeActivity_.intent(this)
                .extra("verification_username", Utils.strFromView(edt_email))
                .extra("intentType", intentType)
                .extra("countryName", countryName)
                .extra("state", state)
                .extra("countryCode", countryCode)
                .extra("abbr", abbr)
                .extra("countryServer", countryServer)
                .start();


    }

    @Override
    public void onError(String code, String error) {
        hideDialog();
        ToastUtil.showToast(this.getApplication(), error);
    }

    /**
     * Changes only the button background; clicks still reach sendCode, which checks the input
     * again.
     */
    TextWatcher userNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Invalid only when the input is neither an email nor a mobile number, whatever the
            // country code; sendCode is stricter for codes other than "86".
            if (Utils.isNotEmail(edt_email)
                    && Utils.isNotMobile(edt_email)) {
                Constant.loginLogger.debug("重置密码   不满足要求 用户输入的密码 和账号 s = {}", s);
                btn_get_vertification.setBackground(getResources().getDrawable(R.mipmap.pc_bt_not));
            } else {
                Constant.loginLogger.debug("重置密码  满足要求 用户输入的密码 和账号 s = {}", s);
                btn_get_vertification.setBackground(getResources().getDrawable(R.mipmap.pc_bt_pass));
            }
        }
    };

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage event) {

        if (event.getTag() == 1049) {
            Intent intent_forget = new Intent();
            intent_forget.putExtra("COUNTRY_CODE", countryCode);
            intent_forget.putExtra("COUNTRY_NAME", countryName);
            intent_forget.putExtra("COUNTRY_STATE", state);
            intent_forget.putExtra("COUNTRY_ABBR", abbr);
            intent_forget.putExtra("COUNTRY_SERVER", countryServer);
            intent_forget.putExtra("forgetPsw", "updataPsw");
            setResult(RESULT_OK, intent_forget);
            finish();
        }
    }

}
