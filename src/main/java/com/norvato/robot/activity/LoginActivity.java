/*
 * Runs account sign-in in two stages. The home SDK login (TuyaUtils) runs first and reports to
 * onSuccess or onError through ILoginCallback. On success, the app server login runs through
 * presenter.login and returns in loginSuccess or loginFail. loginSuccess makes sure a home id
 * exists: it takes the id from the server reply, or the first home the SDK lists, or a newly
 * created home. It reports that id through updateHomeId, and loginOver then saves the session and
 * opens MainActivity. The country fields are shared state: each change is followed by setBaseUrl
 * and presenter.refreshApiStores. Failure paths upload the login log files through
 * sendLoginLogToServer.
 */
package com.norvato.robot.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.system.ForgetPswActivity_;
import com.norvato.robot.bean.Result;
import com.norvato.robot.bean.UserInfo;
import com.norvato.robot.https.RemoteService;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.presenter.LoginOrRegisterPresenter;
import com.norvato.robot.util.CommonUtil;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.CountryBean;
import com.norvato.robot.util.CountryUtils;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.uiview.LoginView;
import com.kongzue.dialog.v2.MessageDialog;
import com.kongzue.dialog.v2.SelectDialog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * AndroidAnnotations generates a LoginActivity_ subclass from these annotations, and it binds the
 * views, click handlers and result handlers by name. This activity is also the view for
 * LoginOrRegisterPresenter and the ILoginCallback that TuyaUtils reports to.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends MvpActivity<LoginOrRegisterPresenter<LoginView>> implements  ILoginCallback, LoginView<UserInfo> {

    /**
     * edt_email is the single account field and accepts either an email address or a mobile
     * number; tuyaLogin and onSuccess decide which kind it is from its text.
     */
    @ViewById
    EditText edt_phone, edt_psw, edt_email;
    @ViewById
    Button btn_login;
    @ViewById
    TextView rel_forget_psw, edt_country_name;
    @ViewById
    ImageView img_psw_eye,img_email;
    @ViewById(R.id.rl_phone)
    RelativeLayout rl_phone;
    @ViewById(R.id.rl_email)
    RelativeLayout rl_email;

    /**
     * Values sent in the server login map: "os", and "type" set to "2" for an email account or "1"
     * for a phone account.
     */
    private static final String LOGIN_OS = "Android";
    private static final String REGISTER_TYPE_EMAIL = "2";
    private static final String REGISTER_TYPE_PHONE = "1";
    /**
     * Both the country list and the forgot-password screen start with this request code, so both
     * results arrive in onResult.
     */
    private static final int COUNTRY_REQUESTCODE = 10000;

    /**
     * Set to true while the password is shown as plain text; only rel_eye changes it.
     */
    private boolean showPsw = false;

    /**
     * These five country values change together in initView, setCountry, onResult and the switch
     * dialog in onSuccess. loginOver writes them to preferences so the next initView can restore
     * them.
     */
    private String countryCode;
    private String countryName;
    private String state;
    private String countryServer;
    private String abbr;

    /**
     * Opens the country list for a result; the chosen country comes back in onResult.
     */
    @Click()
    void  rl_countrycode() {

        CountryListActivity_.intent(this).startForResult(COUNTRY_REQUESTCODE);

    }

    /**
     * Handles results from both the country list and the forgot-password screen, and only when the
     * result is RESULT_OK with data. All five country extras are read on every result;
     * getStringExtra returns null for a missing key, so each result must carry them.
     */
    @OnActivityResult(COUNTRY_REQUESTCODE)
    void onResult(int resultCode, Intent intent) {

        if (resultCode == RESULT_OK && intent != null) {
             countryCode = intent.getStringExtra("COUNTRY_CODE");
             abbr = intent.getStringExtra("COUNTRY_ABBR");
             countryName = intent.getStringExtra("COUNTRY_NAME");
             state = intent.getStringExtra("COUNTRY_STATE");
             countryServer = intent.getStringExtra("COUNTRY_SERVER");

            String forgetPswType = intent.getStringExtra("forgetPsw");
            // The literal is compared first, so a missing "forgetPsw" extra gives false instead of
            // an exception. A "updataPsw" result refills the account and password fields from the
            // values saved in preferences.
            if ("updataPsw".equals(forgetPswType)) {
                // 如果是忘记密码返回的,那么就把我返回的用户名和密码自动填入到登录界面
                String userName = sharedPreferences.username().get();
                String password = sharedPreferences.password().get();
                edt_email.setText(userName);
                edt_psw.setText(password);
            }


            // Builds the label as name plus code in parentheses; for example, name "France" and
            // code "33" give "France(+33)".
            edt_country_name.setText(String.format(Locale.getDefault(), "%s(+%s)", countryName, countryCode));
            // In every place in this class that changes the country, setBaseUrl runs before
            // presenter.refreshApiStores, so the stores are refreshed after the new server is set.
            setBaseUrl(state, countryCode, countryServer);
            presenter.refreshApiStores();
            Constant.loginLogger.debug("登录选择国家 countryCode = {}", countryCode);
            Constant.loginLogger.debug("登录选择国家 countryName = {}", countryName);
            Constant.loginLogger.debug("登录选择国家 state = {}", state);
            Constant.loginLogger.debug("登录选择国家 countryServer = {}", countryServer);
        }

    }

    /**
     * LoginView callback that presenter.initCountryInfo reaches when initView found no saved
     * region. It applies the country the same way onResult does, but leaves the credential fields
     * alone.
     */
    @Override
    public void setCountry(String name, String code, String state, String abbr, String server) {

        Constant.loginLogger.debug("setCountry: name = " + name);
        Constant.loginLogger.debug("setCountry: code = " + code);
        Constant.loginLogger.debug("setCountry: server = " + server);
        Constant.loginLogger.debug("setCountry: abbr = " + abbr);

        this.abbr = abbr;
        this.countryName = name;
        this.countryCode = code;
        this.state = state;
        this.countryServer = server;

        setBaseUrl(state, code, server);
        //更新服务器地址
        presenter.refreshApiStores();
        edt_country_name.setText(String.format(Locale.getDefault(), "%s(+%s)", countryName, countryCode));

    }

    /**
     * Called when the server login fails. Code -1 shows a fixed reset-password prompt instead of
     * the server's message, and both branches then upload the login log files.
     */
    @Override
    public void loginFail(int code, String msg) {
        Constant.loginLogger.debug("调用服务器登录接口失败 === msg = {}", msg);
        if (code == -1) {
            ToastUtils.showShort(getString(R.string.pc_to_reset_password));
        } else {
            ToastUtils.showShort(msg);
        }
        sendLoginLogToServer();

    }

    /**
     * Result of presenter.updateLoginLogFiles; it is only logged, so the user sees nothing when a
     * log upload succeeds or fails.
     */
    @Override
    public void updateLogFileSuccess(int code, String msg) {
        Constant.loginLogger.debug("上传日志成功 === {}",msg);
    }

    @Override
    public void updateLogFileFail(String msg) {
        Constant.loginLogger.debug("上传日志失败 === {}",msg);

    }

    @Click()
    void  rel_back() {

        finish();

    }

    /**
     * Switches the password field between masked text (PasswordTransformationMethod) and plain
     * text (HideReturnsTransformationMethod), and swaps the eye icon to match the new state.
     */
    @Click()
    void rel_eye() {

        if (showPsw) {
            edt_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            img_psw_eye.setImageResource(R.mipmap.eyeno);
            showPsw = false;
        } else {
            edt_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            img_psw_eye.setImageResource(R.mipmap.eye);
            showPsw = true;
        }
    }

    @Click()
    void rel_forget_psw() {
        Constant.loginLogger.debug("点击忘记密码 ===");
        // Passes the current country so the forgot-password screen opens on the same region.
        // Because it uses COUNTRY_REQUESTCODE, its result goes through onResult, which refills the
        // credentials when "forgetPsw" is "updataPsw".
        ForgetPswActivity_.intent(this).extra("intentType", "forgetPsw").extra("countryName", countryName).extra("state", state).extra("countryCode", countryCode).extra("abbr", abbr)
                .extra("countryServer", countryServer)
                .startForResult(COUNTRY_REQUESTCODE);
    }

    /**
     * The button drawable set by userNameWatcher only changes the look; a click always runs
     * tuyaLogin, which checks the input again.
     */
    @Click
    void btn_login() {
        Constant.loginLogger.debug("点击登录按钮");
        tuyaLogin();
    }

    /**
     * Runs once the views are bound and restores the saved account, password and region. If any of
     * state, countryCode, countryName or countryServer is empty, the presenter looks up the region
     * and answers through setCountry. Otherwise the saved region is applied at once; abbr is not
     * part of this check.
     */
    @AfterViews
    void initView() {
        Constant.loginLogger.debug("用户进入登录界面 ===================================================");
        String userName = sharedPreferences.username().get();
        String password = sharedPreferences.password().get();

        state = sharedPreferences.continents().get();
        countryCode = sharedPreferences.countryCode().get();
        countryName = sharedPreferences.countryName().get();
        countryServer = sharedPreferences.countryServer().get();
        abbr = sharedPreferences.abbr().get();

        Constant.loginLogger.debug("userName = {} ，state = {}  ，countryCode = {}  ，countryName = {} ，abbr = {},countryServer = {}", userName, state, countryCode, countryName, abbr, countryServer);

        boolean isEmpty = Utils.isStringEmpty(state)
                || Utils.isStringEmpty(countryCode)
                || Utils.isStringEmpty(countryName)
                || Utils.isStringEmpty(countryServer);

        if (isEmpty) {
            Constant.bluetoothLogger.debug("登录初始化  没有保存 countryCode = {}");
            Constant.loginLogger.debug("区域为空， 获取用户所在区域 ===");
            presenter.initCountryInfo();
        } else {
            Constant.loginLogger.debug("登录初始化  已经保存 countryCode = {}", countryCode);
            setBaseUrl(state, countryCode, countryServer);
            presenter.refreshApiStores();
            edt_country_name.setText(String.format(Locale.getDefault(), "%s(+%s)", countryName, countryCode));
        }

        // The watcher is attached before the saved values are filled in, so setText triggers
        // afterTextChanged and the login button already shows whether the restored values are
        // acceptable.
        edt_email.addTextChangedListener(userNameWatcher);
        edt_psw.addTextChangedListener(userNameWatcher);
        edt_email.setText(userName);
        // Puts the cursor after the restored account text.
        edt_email.setSelection(userName.length());
        edt_psw.setText(password);
    }


    /**
     * One watcher serves both the account and password fields, and each change checks both fields
     * again.
     */
    TextWatcher userNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if ((Utils.isNotEmail(edt_email) && Utils.isNotMobile(edt_email)) || Utils.isViewEmpty(edt_psw) || Utils.strFromView(edt_psw).length() < 8) {
                Constant.loginLogger.debug("登录   不满足要求 用户输入的密码 和账号");
                btn_login.setBackground(getResources().getDrawable(R.mipmap.pc_bt_not));
            } else {
                Constant.loginLogger.debug("登录  满足要求 用户输入的密码 和账号");
                btn_login.setBackground(getResources().getDrawable(R.mipmap.pc_bt_pass));
            }
        }
    };

    /**
     * 进行登录操作
     */
    private void tuyaLogin() {
        // 校验输入的参数
        if (Utils.isViewEmpty(edt_email)) {
            Constant.loginLogger.debug("输入账号为空 ===");
            ToastUtil.showShort(this, R.string.pc_input_account);
            return;
        }
        if (Utils.isViewEmpty(edt_psw)) {
            Constant.loginLogger.debug("输入密码为空 ===");
            ToastUtil.showShort(this, getString(R.string.login_edt));
            return;
        }

        String password = Utils.strFromView(edt_psw);

        // Uses the same 8-character minimum as userNameWatcher, so a ready-looking button and this
        // check agree.
        if (password.length() < 8) {
            Constant.loginLogger.debug("输入密码少于8位");
            ToastUtil.showToast(this, getString(R.string.psw_length_wrong));
            return;
        }

        // The progress dialog stays up while the SDK login runs; the branch below that starts no
        // login and every callback path hide it.
        showDialog();
        Log.d(TAG, "tuyaLogin: countryCode = " +countryName);
        Constant.loginLogger.debug("tuyaLogin: countryCode = {}", countryName);
        // 区分是哪一种登录，邮箱还是手机号
        if (!Utils.isNotEmail(edt_email)) {
            // The email check comes first, so text accepted by both checks logs in as email. The
            // selected countryCode goes to the SDK, and the result comes back to onSuccess or
            // onError on this activity.
            Constant.loginLogger.debug("邮箱登录 === email = {} ", Utils.strFromView(edt_email));
            TuyaUtils.loginWithEmail(countryCode, Utils.strFromView(edt_email), password, this);

        } else   if (!Utils.isNotMobile(edt_email)) {
            Constant.loginLogger.debug("手机号码登录 === phonenum = {}", Utils.strFromView(edt_email));
            TuyaUtils.loginWithPhonePassword(countryCode, Utils.strFromView(edt_email), password, this);

        } else {
            // No login was started, so no callback will hide the dialog; it is hidden here.
            hideDialog();
            ToastUtils.showShort(getResources().getString(R.string.pc_account_form_wrong));

        }


    }


    /**
     * SDK login succeeded. This builds the server login map, then compares the region the account
     * reports (phoneCode) with the selected countryCode before calling the server.
     */
    @Override
    public void onSuccess(User user) {
        Constant.loginLogger.debug("涂鸦登录成功 === user = {}", GsonUtils.toJson(user));

        // A missing user or empty uid is treated as an account that does not exist, and the server
        // login is skipped.
        if (user == null || TextUtils.isEmpty(user.getUid())) {
            Constant.loginLogger.debug("onSuccess: user == null");
            hideDialog();
            ToastUtil.showLong(this, R.string.pc_user_not_exists);
            return;
        }
        String phoneCode = user.getPhoneCode();
        Map<String, Object> map = new HashMap<>();
        map.put("os", LOGIN_OS);
        map.put("username", Utils.strFromView(edt_email));

        // The "type" value follows the same email-then-mobile order as tuyaLogin.
        if (!Utils.isNotEmail(edt_email)) {
            map.put("type", REGISTER_TYPE_EMAIL);
            Constant.registerLogger.debug("服务器登录参数 type = {} username = {} ", REGISTER_TYPE_EMAIL, Utils.strFromView(edt_email));
        } else  if (!Utils.isNotMobile(edt_email)) {
            map.put("type", REGISTER_TYPE_PHONE);
            Constant.registerLogger.debug("服务器登录参数 type = {} username = {} ", REGISTER_TYPE_PHONE, Utils.strFromView(edt_email));
        }


        String password = Utils.strFromView(edt_psw);
        // The password goes into the map twice: Base64 of its MD5 digest under "password", and the
        // entered text under "pwd".
        map.put("password", MD5Util.md5AsBase64(password));
        map.put("pwd", password);
        map.put("countryCode", phoneCode);
        map.put("ukid", user.getUid());
        map.put("registrationId", sharedPreferences.registrationID().get());
        map.put("appVer", Utils.getVersionName(getApplicationContext()));
        map.put("state", state);
        map.put("fcmToken", SPStaticUtils.getString("fcm_token"));
        // 日志中不记录密码
        Map<String, Object> logMap = new HashMap<>(map);
        logMap.remove("password");
        logMap.remove("pwd");
        Constant.loginLogger.debug("请求服务器接口参数 === {}", GsonUtils.toJson(logMap));
        // 如果调用涂鸦登录接口的时候以来的国家和用户注册时候选择的和第一次获取到的国家不一致，那么需要提示用户是否切换国家代码，然后更新请求地址重新登录
        if (!countryCode.equals(phoneCode)) {
            hideDialog();
            List<CountryBean> defaultCountryData = CommonUtil.getDefaultCountryData();
            CountryBean rCountry = null;
            // Linear search that stops at the first country whose code matches, so when several
            // entries share a code, the first one in the list wins.
            for (CountryBean tempCountry : defaultCountryData) {
                // 根据获取到的最新国家区号获取到国家名称
                if (tempCountry.getCode().equals(phoneCode)) {
                    rCountry = tempCountry;
                    break;
                }
            }
            // A code that matches no entry ends the login with an error toast; the progress dialog
            // has already been hidden.
            if (rCountry == null) {
                ToastUtil.showToast(this, getString(R.string.pc_state_error));
                return;
            }
            String tempCountryServer = rCountry.getServer();
            String tempAbbr = rCountry.getAbbr();
            String countryNames = CountryUtils.getCountryName(rCountry);
            // When getTaipeiTimeZoneID returns true, only the text before the first "(" is kept,
            // so "Name(Extra)" becomes "Name".
            String countryTitle = CountryUtils.getTaipeiTimeZoneID() ? countryNames.split("\\(")[0] : countryNames;
            Constant.loginLogger.debug("注册地址和选择的登录地址不一致 countryCode = {} ，countryName = {} , phoneCode = {} , countryTitle = {} ",
                    countryCode,
                    countryName,
                    phoneCode,
                    countryTitle);

            // The message is filled first with the account's registered region and then with the
            // currently selected country name.
            String message = String.format(getString(R.string.pc_login_address), countryTitle, countryName);
            SelectDialog.show(this, getResources().getString(R.string.tip), message, getResources().getString(R.string.pc_connect_sure),
                    (dialog, which) -> {
                        dialog.dismiss();
                        showDialog();
                        String tempState = CountryUtils.getCountrySta(tempAbbr);
                        abbr = tempAbbr;
                        countryCode = phoneCode;
                        countryName = countryTitle;
                        state = tempState;
                        countryServer = tempCountryServer;
                        Constant.loginLogger.debug("用户选择自动切换 countryCode = {} ， countryName = {} ， state = {} , countryServer = {} , abbr = {}", countryCode, countryName, state, countryServer, abbr);
                        setBaseUrl(state, countryCode, countryServer);
                        presenter.refreshApiStores();
                        edt_country_name.setText(String.format(Locale.getDefault(), "%s(+%s)", countryName, countryCode));

                        // 切换国家后重新登录
                        if (!Utils.isNotEmail(edt_email)) {
                            Constant.loginLogger.debug("正在自动切换国家登录    邮箱=== email = {} ", Utils.strFromView(edt_email));

                            TuyaUtils.loginWithEmail(countryCode, Utils.strFromView(edt_email), Utils.strFromView(edt_psw), this);

                        } else if (!Utils.isNotMobile(edt_email)){
                            Constant.loginLogger.debug("正在自动切换国家登录   手机=== phonenum = {}", Utils.strFromView(edt_email));
                            TuyaUtils.loginWithPhonePassword(countryCode, Utils.strFromView(edt_email), Utils.strFromView(edt_psw), this);
                        }
                    }, getResources().getString(R.string.pc_connect_cancel),
                    (dialog, which) -> {
                        Constant.loginLogger.debug("用户放弃手动切换-------");
                        dialog.dismiss();
                    });
            return;
        }
        // Regions match: the presenter performs the server login and answers through loginSuccess
        // or loginFail.
        hideDialog();
        presenter.login(map);

    }

    /**
     * SDK login failed: s1 is shown to the user, s is only logged, and the login log files are
     * uploaded.
     */
    @Override
    public void onError(final String s, final String s1) {
        hideDialog();
        MessageDialog.show(this, getResources().getString(R.string.tip), s1, getResources().getString(R.string.pc_i_get_it), (dialog, which) -> dialog.dismiss());
        Constant.loginLogger.debug("涂鸦登录失败 === s = {} s1 = {}",s,s1);
        sendLoginLogToServer();

    }


    /**
     * 服务器登录接口返回登录信息
     */
    @Override
    public void loginSuccess(int code, String msg, final UserInfo model) {
        Constant.loginLogger.debug("调用服务器登录接口成功 === code = {}  msg = {} model = {}", code, msg, GsonUtils.toJson(model));
        // A positive home id from the server is saved and the login finishes at once. A null or
        // non-positive id sends the flow to the SDK to find or create a home.
        Long homeId = model.getHomeId();
        Constant.loginLogger.debug("homeId = {}", homeId);

        if (homeId != null && homeId > 0) {
            Constant.loginLogger.debug("homeId 不为空");
            sharedPreferences.currentHomeId().put(homeId);
            loginOver(model);
        } else {
            showDialog();
            Constant.loginLogger.debug("开始 查询 家庭 ==== ");

            final ITuyaHomeManager homeManagerInstance = TuyaHomeSdk.getHomeManagerInstance();
            homeManagerInstance.queryHomeList(new ITuyaGetHomeListCallback() {
                @Override
                public void onSuccess(List<HomeBean> homeBeans) {
                    // When the account already has homes, the first one in the list is taken,
                    // saved locally and sent to the server through updateHomeId.
                    if ((!Utils.isListEmpty(homeBeans)) && (homeBeans.size() >= 1)) {
                        Constant.loginLogger.debug("查询家庭 已经创建家庭==== " + JSON.toJSONString(homeBeans));
                        long nowHomeId = homeBeans.get(0).getHomeId();
                        sharedPreferences.currentHomeId().put(nowHomeId);
                        updateHomeId(model, nowHomeId);
                    } else {
                        Constant.loginLogger.debug("涂鸦查询 homeId 没有创建，并调用tuya创建家庭api");
                        // When the account has no home, one is created, and tuyaCreateHome
                        // continues the flow.
                        tuyaCreateHome(homeManagerInstance, model);
                    }
                }

                @Override
                public void onError(final String s, final String s1) {
                    // Failure to list homes hides the progress dialog and shows the SDK message;
                    // the login stops here.
                    hideDialog();
                    ToastUtils.showShort(s1);
                }
            });

        }
    }


    /**
     * 第一次登录是没有homeId，先用涂鸦api创建，然后上传給服务器保存
     */
    private void tuyaCreateHome(final ITuyaHomeManager homeManagerInstance, final UserInfo model) {
        final String nickname = model.getNickname();
        final String email = Utils.strFromView(edt_email);
        final String homeName = (nickname == null ? email : nickname) + " home";
        final double lon = sharedPreferences.lon().get();
        final double lat = sharedPreferences.lat().get();
        final ArrayList<String> rooms = new ArrayList<>();
        Constant.loginLogger.debug("homeName = {} getName = {}  rooms = {} ", homeName, homeName, GsonUtils.toJson(rooms));
        // The home is created with the same name in two arguments, the coordinates saved in
        // preferences, and an empty room list.
        homeManagerInstance.createHome(homeName, lon, lat, homeName, rooms, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(final HomeBean homeBean) {
                Constant.loginLogger.debug("创建家庭成功 === homeBean = {}", GsonUtils.toJson(homeBean));
                long id = homeBean.getHomeId();

                // The new id is saved locally before the server update, so it stays saved even if
                // updateHomeId fails.
                sharedPreferences.currentHomeId().put(id);
                updateHomeId(model, id);

            }

            @Override
            public void onError(final String s, final String s1) {
                Constant.loginLogger.debug("创建家庭失败 === s = {} s1 = {}", s, s1);
                hideDialog();
                ToastUtils.showShort(s1);
                sendLoginLogToServer();
            }
        });
    }


    /**
     * 调用服务器更新homeId的接口 写入到服务器
     */
    private void updateHomeId(final UserInfo model, long id) {
        String username = Utils.strFromView(edt_email);
        String token = model.getToken();
        // Sends {"homeId": id} to the server with the account's token and username. loginOver runs
        // only in onCompleted, after the call completes without error; onNext only logs the reply.
        RemoteService remoteService = RetrofitManager.remoteService(getApplicationContext());
        Map<String, Object> map = new HashMap<>();
        map.put("homeId", id);
        Constant.loginLogger.debug("调用 updateFamilyByUsername接口 = token = {} username = {} body = {}", token, username, GsonUtils.toJson(map));
        remoteService.updateFamilyByUsername(token, username, map)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {
                        loginOver(model);
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // Server update failed: the progress dialog is hidden, the error text is
                        // shown, and the log files are uploaded; loginOver is not reached.
                        Constant.loginLogger.debug("updateFamilyByUsername接口失败 ===  errormsg = {}", e.getMessage());
                        hideDialog();
                        ToastUtils.showShort(e.getMessage());
                        sendLoginLogToServer();
                    }

                    @Override
                    public void onNext(final Result result) {
                        Log.d(TAG, "onNext: result = " + result);
                        Constant.loginLogger.debug("updateFamilyByUsername接口成功 === result = {}", GsonUtils.toJson(result));
                    }
                });
    }

    /**
     * 登录结束调用 跳转到主界面
     */
    private void loginOver(final UserInfo model) {

        // 保存登录信息
        String username = Utils.strFromView(edt_email);
        Constant.loginLogger.debug("保存信息到本地  username={} , uid={} , countryCode={}, countryName={} , state={},  nickname={} , getRecieveMsg = {} , abbr = {} ", username, model.getUid(), countryCode, countryName, state, model.getNickname(), model.getRecieveMsg(), abbr);
        // These saved values are what initView reads on the next launch; with all four region
        // values present, it skips initCountryInfo.
        sharedPreferences.username().put(username);
        sharedPreferences.uid().put(model.getUid());
        sharedPreferences.countryName().put(countryName);
        sharedPreferences.countryCode().put(countryCode);
        sharedPreferences.continents().put(state);
        sharedPreferences.countryServer().put(countryServer);
        sharedPreferences.nickname().put(model.getNickname());
        sharedPreferences.recieveMsg().put(model.getRecieveMsg());
        sharedPreferences.abbr().put(abbr);
        sharedPreferences.token().put(model.getToken());

        String password = Utils.strFromView(edt_psw);
        // The saved password is what initView and onResult put back into the password field.
        sharedPreferences.password().put(password);

        hideDialog();
        // The event is posted before MainActivity starts, and finish closes this screen so Back
        // does not return to it.
        EventBusUtils.sendEventMsg(1000);
        MainActivity_.intent(this).start();

        // 更新Crash上报的用户信息
        CrashReport.setUserId(username);
        finish();

    }

    @Override
    public void getDataFail(String msg) {
        ToastUtil.showShort(this, msg);
    }

    @Override
    protected LoginOrRegisterPresenter<LoginView> createPresenter() {
        // This activity is passed for both constructor arguments of the presenter.
        return new LoginOrRegisterPresenter<>(this, this);
    }

    /**
     *  登录过程中出现错误，将错误log上传给服务器，方便后续排错
     */
    private void sendLoginLogToServer() {
        try {
            Constant.loginLogger.debug("上传登录日志 === ");

            // The log folder is "<base>/<package>/files". The base is the external storage path
            // when that path is not empty, and the app's files directory otherwise.
            String path = PathUtils.getExternalStoragePath();
            String extPath = String.format("%s/%s/files", path, AppUtils.getAppPackageName());
            String intPath = String.format("%s/%s/files", getFilesDir().getAbsolutePath(), AppUtils.getAppPackageName());

            // Only files whose names start with "login" are collected and turned into multipart
            // parts.
            final List<File> files = FileUtils.listFilesInDirWithFilter(
                    // 日志存储路径
                    new File(TextUtils.isEmpty(path) ? intPath : extPath),
                    // 只读取登录日志文件
                    file -> file.getName().startsWith("login")
            );
            List<MultipartBody.Part> parts = Utils.filesToMultipartBodyParts(files);
            // The request body is the literal text "logFile" sent with the multipart/form-data
            // type.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), "logFile");
            // The initial capacity of 9 matches the nine parameters added below.
            Map<String, String> params = new HashMap<>(9);
            params.put("username", Utils.strFromView(edt_email));
            params.put("type", "login");
            // The country code comes from preferences, not from the field, so before loginOver
            // saves a new region it reports the previously saved one.
            params.put("countryCode", sharedPreferences.countryCode().get());
            params.put("appVersion", Utils.getVersionName(getApplicationContext()));
            params.put("os", "android");
            params.put("osVersion", DeviceUtils.getSDKVersionName());
            params.put("manufacturer", DeviceUtils.getManufacturer());
            params.put("model", DeviceUtils.getModel());
            params.put("networkType", NetworkUtils.getNetworkType().toString());
            // The upload result comes back through updateLogFileSuccess or updateLogFileFail. Any
            // exception while collecting the files is caught and logged below, so a failed upload
            // never interrupts the failing login path that called it.
            presenter.updateLoginLogFiles(params, requestBody, parts);
        } catch (Exception e) {
            e.printStackTrace();
            Constant.loginLogger.debug("上传日志失败 === {}",e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        Constant.loginLogger.debug("用户退出登录界面 ===================================================");
        super.onDestroy();
    }

    @Override
    public void showWrongPasswordDialog() {

    }
}
