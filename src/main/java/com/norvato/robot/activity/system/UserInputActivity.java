/*
 * Lets the user pick a country and type an email address or mobile number. Tapping the country row
 * opens the country list for a result. onResult copies the returned country fields, passes state,
 * code and server to setBaseUrl, and shows the country name. While the user types, a text watcher
 * logs whether the input passes the email or mobile checks. initView runs only after the views are
 * bound, so the watcher is attached once edt_email exists.
 */
package com.norvato.robot.activity.system;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.activity.CountryListActivity_;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_user_input)
public class UserInputActivity extends BaseActivity {

    @ViewById(R.id.edt_country_name)
    TextView edt_country_name;

    @ViewById(R.id.edt_email)
    EditText edt_email;
    @ViewById(R.id.tv_bottom_button)
    Button tv_bottom_button;

    private String countryName;
    private String countryCode;
  
    private String abbr;
    private  String state;
    private String countryServer;
    /**
     * Request code used to open the country list. A result comes back to onResult only when its
     * request code matches this one (10000).
     */
    private static final int REQUESTCODE = 10000;


    @Click({R.id.img_back})
    void img_back() {
        finish();
    }

    @Click({R.id.rl_countrycode})
    void rl_countrycode() {
        // Started for a result rather than plainly, so that the chosen country returns through
        // onResult.
        CountryListActivity_.intent(UserInputActivity.this).startForResult(REQUESTCODE);
    }

    @Click({R.id.tv_bottom_button})
    void tv_bottom_button() {
    }

    @AfterViews
    void initView() {

        // Attached here rather than in a field initializer because edt_email is bound only after
        // the layout is set.
        edt_email.addTextChangedListener(userNameWatcher);
    }

    TextWatcher userNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Input counts as invalid when it is empty, or when it is neither an email nor a
            // mobile number. For example, "abc" fails both checks and takes the first branch. Each
            // branch only logs the text and changes no state.
            if ((Utils.isNotEmail(edt_email) && Utils.isNotMobile(edt_email)) || Utils.isViewEmpty(edt_email)) {
                Constant.loginLogger.debug("登录   不满足要求 用户输入的密码 和账号 s = {}", s);
            } else {
                Constant.loginLogger.debug("登录  满足要求 用户输入的密码 和账号 s = {}", s);
            }
        }
    };


    /**
     * 处理国家列表返回的国家信息
     */
    @OnActivityResult(REQUESTCODE)
    void onResult(int resultCode, Intent data) {
        // A cancelled pick (result not OK) or a missing intent leaves the previously chosen
        // country untouched.
        if (resultCode == RESULT_OK && data != null) {
            countryName = data.getStringExtra("COUNTRY_NAME");
            countryCode = data.getStringExtra("COUNTRY_CODE");
            abbr = data.getStringExtra("COUNTRY_ABBR");
            state = data.getStringExtra("COUNTRY_STATE");
            countryServer = data.getStringExtra("COUNTRY_SERVER");
            // All three arguments come from the same result, so the URL settings always match one
            // country pick.
            setBaseUrl(state, countryCode,countryServer);
            edt_country_name.setText(countryName);
            Constant.loginLogger.debug("重置密码   选择国家 countryCode = {}", countryCode);
            Constant.loginLogger.debug("重置密码   选择国家 countryName = {}", countryName);
            Constant.loginLogger.debug("重置密码   选择国家 countryServer = {}", countryServer);
            Constant.loginLogger.debug("重置密码   选择国家 state = {}", state);
        }
    }
}
