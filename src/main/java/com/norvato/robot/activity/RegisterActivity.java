/*
 * Drives account creation from one screen: it restores or looks up the user's region, checks the
 * nickname, account and password, and sends a registration request through the presenter. Once the
 * server accepts the account, it signs in through the Tuya user SDK and then logs in to the app
 * server. It then makes sure the account has a home id, reusing the first existing home or
 * creating one, reports that id back, saves the session and opens the main screen. The region
 * fields, the lon/lat pair and the isRegisterSucceed flag are shared across these callbacks.
 * Failures at the registration, login and home steps upload log files whose names start with
 * "register".
 */
package com.norvato.robot.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.widget.Button;
import android.widget.CompoundButton;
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
import com.norvato.robot.activity.system.LiscenseActivity_;
import com.norvato.robot.bean.Result;
import com.norvato.robot.bean.UserInfo;
import com.norvato.robot.https.RemoteService;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.presenter.LoginOrRegisterPresenter;
import com.norvato.robot.util.BaseTool;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.LanguageUtil;
import com.norvato.robot.util.SizeFilterWithTextAndLetter;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.uiview.RegisterView;
import com.kongzue.dialog.v2.SelectDialog;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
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

import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The activity is its own view and sign-in callback, so presenter results arrive in
 * registerSuccess, registerFail, loginSuccess and loginFail, and SDK sign-in results arrive in
 * onSuccess and onError.
 */
@EActivity(R.layout.activity_register)
public class RegisterActivity extends MvpActivity<LoginOrRegisterPresenter<RegisterView>>
        implements RegisterView<UserInfo>, EasyPermissions.PermissionCallbacks, ILoginCallback {

    /**
     * Sent as "os" in both the registration body and the app-server login body.
     */
    private static final String REGISTER_OS = "Android";
    /**
     * Links the country picker launched in rl_countrycode to onResult.
     */
    private static final int REQUESTCODE = 10000;
    /**
     * Values of the "type" field: "1" for a phone-number account and "2" for an email account,
     * chosen in userRegister and appServerLogin.
     */
    private static final String REGISTER_TYPE_PHONE = "1";
    private static final String REGISTER_TYPE_EMAIL = "2";
    @ViewById
    Button btn_create;

    /**
     * Holds either an email or, when the country code is 86, a mobile number; every request reads
     * the account from this field.
     */
    @ViewById
    EditText edt_email;
    @ViewById
    TextView  tv_rule;

    /**
     * Boxed so that a missing value can be told apart from zero; btn_register_click treats both
     * null and 0 as "no location yet".
     */
    private Float lon, lat;

    /**
     * Both are read again at each request, so edits made after a failure take effect on the next
     * attempt.
     */
    @ViewById
    EditText edt_nickName, edt_psw;

    @ViewById
    RelativeLayout rel_eye;
    @ViewById
    ImageView img_psw_eye;
    /**
     * Shows the region as "name(+code)" and opens the picker through rl_countrycode.
     */
    @ViewById
    TextView edt_country_name;
    /**
     * Mirrors the message opt-in checkbox, starts true, and is sent as "recieveMsg" in the
     * registration body.
     */
    private boolean accept_msg = true;

    @CheckedChange
    void edt_chk_send_msg(CompoundButton button, boolean b) {
        accept_msg = b;
    }

    /**
     * Never changed here; passed as the first argument of presenter.register.
     */
    private boolean local = true;

    /**
     * Starts false, so registration is refused until the rules checkbox is ticked.
     */
    private boolean accept_privacy = false;
    /**
     * Set only in registerSuccess; when a log upload ends, LoginActivity opens only if this is
     * true.
     */
    private boolean isRegisterSucceed = false;

    @CheckedChange
    void cb_enter_rules(CompoundButton button, boolean b) {
        accept_privacy = b;
    }

    /**
     * Passes this activity to the presenter, which reports back through the RegisterView methods
     * below.
     */
    @Override
    protected LoginOrRegisterPresenter<RegisterView> createPresenter() {
        return new LoginOrRegisterPresenter(this, this);
    }

    /**
     * Runs once the injected views are bound. If continent, country code, name or server is blank
     * in preferences, the presenter is asked to find the region. Otherwise the stored region is
     * applied at once. The abbreviation is read but is not part of the check.
     */
    @AfterViews
    void initView() {
        Constant.registerLogger.debug("用户进入注册页面 ---------------------------------------------------------------");
        state = sharedPreferences.continents().get();
        countryCode = sharedPreferences.countryCode().get();
        countryName = sharedPreferences.countryName().get();
        abbr = sharedPreferences.abbr().get();
        countryServer = sharedPreferences.countryServer().get();
        Constant.registerLogger.debug("注册页面初始化 state === {}  countryCode === {} countryName === {} abbr === {}  countryServer= {}",
                state, countryCode, countryName, abbr, countryServer);
        if (Utils.isStringEmpty(state) || Utils.isStringEmpty(countryCode)
                || Utils.isStringEmpty(countryName) || Utils.isStringEmpty(countryServer)) {
            Constant.registerLogger.debug("区域为空，获取用户所在区域 === ");
            presenter.initCountryInfo();
        } else {
            // The base URL has to be set before refreshApiStores, so that the rebuilt services
            // target the region's server.
            setBaseUrl(state, countryCode, countryServer);
            presenter.refreshApiStores();
            // For example, name "France" and code "33" display as "France(+33)".
            edt_country_name.setText(String.format(Locale.getDefault(), "%s(+%s)", countryName, countryCode));
            Constant.registerLogger.debug("设置服务器地址 === TuyaUtils.COUNTRY_CODE = {} countryName = {}", countryCode, countryName);
            setCNEditHint();
        }
        // The nickname gets the size filter built with 14 and 7, then the emoji filter from Utils.
        edt_nickName.setFilters(new InputFilter[]{new SizeFilterWithTextAndLetter(14, 7), Utils.setEditEmojiTextCotent()});
        // One watcher is shared by all three inputs, so any edit re-runs the whole check.
        edt_nickName.addTextChangedListener(registerWatch);
        edt_email.addTextChangedListener(registerWatch);
        edt_psw.addTextChangedListener(registerWatch);
    }

    /**
     * Only the button background shows validity; the button stays clickable, and
     * btn_register_click repeats the checks with a message for each.
     */
    TextWatcher registerWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The form is not ready when the account is neither an email nor a mobile number, the
            // password is empty, shorter than 8 characters or fails isNotPassWord, or the nickname
            // is empty. For example, the 7-character password "abc1234" keeps the pc_bt_not
            // background whatever else is typed.
            if ((Utils.isNotEmail(edt_email) && Utils.isNotMobile(edt_email))
                    || Utils.isViewEmpty(edt_psw) || Utils.strFromView(edt_psw).length() < 8
                    || (Utils.isViewEmpty(edt_nickName))
                    || ((Utils.isNotPassWord(edt_psw)))
            ) {
                Constant.registerLogger.debug("注册   不满足要求");
                btn_create.setBackground(getResources().getDrawable(R.mipmap.pc_bt_not));
            } else {
                Constant.registerLogger.debug("注册  满足要求");
                btn_create.setBackground(getResources().getDrawable(R.mipmap.pc_bt_pass));
            }
        }
    };

    /**
     * Receives the country picked in the screen started by rl_countrycode; a canceled result or
     * null data leaves the current region as it was.
     */
    @OnActivityResult(REQUESTCODE)
    void onResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // The five extras replace the whole region at once; the URL and services are then
                // refreshed in the same order as in setCountry.
                countryCode = data.getStringExtra("COUNTRY_CODE");
                countryName = data.getStringExtra("COUNTRY_NAME");
                state = data.getStringExtra("COUNTRY_STATE");
                abbr = data.getStringExtra("COUNTRY_ABBR");
                countryServer = data.getStringExtra("COUNTRY_SERVER");
                edt_country_name.setText(String.format(Locale.getDefault(), "%s(+%s)", countryName, countryCode));
                setBaseUrl(state, countryCode, countryServer);
                presenter.refreshApiStores();
                Constant.registerLogger.debug("onResult 注册选择国家 countryCode = {}", countryCode);
                Constant.registerLogger.debug("onResult 注册选择国家 countryName = {}", countryName);
                Constant.registerLogger.debug("onResult 注册选择国家 state = {}", state);
                Constant.registerLogger.debug("onResult 注册选择国家 abbr = {}", abbr);
                Constant.registerLogger.debug("onResult 注册选择国家 countryServer = {}", countryServer);
                Constant.registerLogger.debug("onResult 注册选择国家 TuyaUtils.COUNTRY_CODE = {}", countryCode);
                // Re-run because the hint depends on the code, which may have switched to or from
                // 86.
                setCNEditHint();
                Constant.registerLogger.debug("注册选择国家 countryCode = {}", countryCode);
                Constant.registerLogger.debug("注册选择国家 countryName = {}", countryName);
                Constant.registerLogger.debug("注册选择国家 state = {}", state);
            }
        }
    }

    /**
     * Region state is filled from preferences, setCountry or onResult, sent with the requests, and
     * written back to preferences in registerSuccess and loginOver. countryCode and countryServer
     * start empty, which initView treats as missing.
     */
    private String countryCode = "";
    private String countryName;
    private String state;
    private String abbr;
    private String countryServer = "";

    /**
     * View callback that replaces all five region fields, points the API at the region's server,
     * refreshes the services and updates the label and hint.
     */
    @Override
    public void setCountry(String name, String code, String state, String abbr, String servername) {
        Constant.registerLogger.debug("setCountry() === name = {} code = {} state = {} abbr = {}", name, code, state, abbr);
        this.abbr = abbr;
        this.countryName = name;
        this.countryCode = code;
        this.state = state;
        this.countryServer = servername;
        setBaseUrl(state, countryCode, countryServer);
        presenter.refreshApiStores();
        edt_country_name.setText(String.format(Locale.getDefault(), "%s(+%s)", countryName, countryCode));
        Constant.registerLogger.debug("注册初始化国家 countryCode = {}", countryCode);
        Constant.registerLogger.debug("注册初始化国家 countryName = {}", countryName);
        Constant.registerLogger.debug("注册初始化国家 state = {}", state);
        Constant.registerLogger.debug("注册初始化国家 abbr = {}", abbr);
        Constant.registerLogger.debug("注册初始化国家 countryServer = {}", countryServer);

        setCNEditHint();
    }

    /**
     * Only code 86 accepts phone accounts, so the hint offers email or phone there and email alone
     * elsewhere, matching the split in register.
     */
    private void setCNEditHint() {
        if ("86".equals(countryCode)) {
            edt_email.setHint(getResources().getString(R.string.pc_input_account_email_phone));
        } else {
            edt_email.setHint(getResources().getString(R.string.msg_input_email));
        }
    }

    /**
     * Checks run in this order and stop at the first failure with its own toast: nickname,
     * account, password empty, password under 8 characters, password form, rules accepted. Only
     * after all pass is a location obtained.
     */
    @Click(R.id.btn_create)
    void btn_register_click() {
        Constant.registerLogger.debug("点击注册按钮");
        if (Utils.isViewEmpty(edt_nickName)) {
            ToastUtil.showToast(this, getString(R.string.msg_empty));
            Constant.registerLogger.debug("名字为空");
            return;
        }
        if (Utils.isViewEmpty(edt_email)) {
            ToastUtil.showToast(this, getString(R.string.pc_input_account_email_phone));
            Constant.registerLogger.debug("邮箱输入为空");
            return;
        }
        if (Utils.isViewEmpty(edt_psw)) {
            ToastUtil.showToast(this, getString(R.string.login_edt));
            Constant.registerLogger.debug("密码不能为空");
            return;
        }

        // For example, "abc1234" stops here, while "abc12345" goes on to the form check.
        if (Utils.strFromView(edt_psw).length() < 8) {
            ToastUtil.showToast(this, getString(R.string.psw_length_wrong));
            Constant.registerLogger.debug("密码长度不能少于八位");
            return;
        }

        if (Utils.isNotPassWord(edt_psw)) {
            Constant.registerLogger.debug("密码需为字母和数字组合");
            ToastUtil.showToast(this, getString(R.string.account_pwd));
            return;
        }

        if (!accept_privacy) {
            ToastUtil.showToast(this, getString(R.string.rule_no_check));
            Constant.registerLogger.debug("没有勾选协议信息");
            return;
        }

        // Saved coordinates are reused; a fresh lookup happens only when either is null or zero.
        lon = sharedPreferences.lon().get();
        lat = sharedPreferences.lat().get();
        Constant.registerLogger.debug("获取到的经纬度是 ：" + "lon = " + lon + ",lat = " + lat);
        if (lon == null || lon == 0 || lat == null || lat == 0) {
            // If this check fails, nothing more happens here; onPermissionsGranted with request
            // code 1000 repeats the lookup and goes on to register.
            if (BaseTool.permissionGetGps(this)) {
                String loc = getlonAndLat(this);
                Constant.registerLogger.debug("获取到的经纬度是 ： " + loc);
                // getlonAndLat always returns "longitude,latitude" built from two doubles, so this
                // branch always runs, and register is reached even when both values are 0.0. For
                // example, "12.5,41.9" stores lon 12.5 and lat 41.9.
                if(!TextUtils.isEmpty(loc)){
                    String[] split = loc.split(",");
                    if (split.length == 2){
                        lon = Float.parseFloat(split[0]);
                        lat = Float.parseFloat(split[1]);
                        sharedPreferences.lon().put(lon);
                        sharedPreferences.lat().put(lat);
                    }
                    register();
                }
            }
        } else {
            register();
        }
    }

    /**
     * Checks the account form against the region: with code 86, an email or a mobile number is
     * accepted; elsewhere only an email is. A rejected form only shows a toast.
     */
    private void register() {
        Constant.registerLogger.debug("注册 ：" + "lon = " + lon + ",lat = " + lat);
        if ("86".equals(countryCode)) {
            if (!Utils.isNotEmail(edt_email)) {
                userRegister();
            } else if (!Utils.isNotMobile(edt_email)) {
                userRegister();
            } else {
                ToastUtil.showToast(this, getString(R.string.pc_account_form_wrong));
            }
        } else {
            // Outside code 86, a valid mobile number is still rejected here.
            if (Utils.isNotEmail(edt_email)) {//账号 非 邮箱
                ToastUtil.showToast(this, getString(R.string.email_wrong));
            } else {
                userRegister();
            }
        }
    }

    /**
     * Collects files whose names start with "register" from the package "files" folder and sends
     * them with device, app and network details. The folder sits under external storage when that
     * path is known, else under the app's files directory. The result arrives in
     * updateLogFileSuccess or updateLogFileFail.
     */
    private void sendRegisterLogToServer() {
        try {
            Constant.registerLogger.debug("上传注册日志 === ");
            String newAbsolutePath = getFilesDir().getAbsolutePath();
            String packageName = AppUtils.getAppPackageName();
            String oldAbsolutePath = PathUtils.getExternalStoragePath();
            String oldLogPath = String.format("%s/%s/files", oldAbsolutePath, packageName);
            String newLogPath = String.format("%s/%s/files", newAbsolutePath, packageName);
            // For example, external path "/storage/emulated/0" and package "a.b" give
            // "/storage/emulated/0/a.b/files".
            File logFile = new File(TextUtils.isEmpty(oldAbsolutePath) ? newLogPath : oldLogPath);
            List<File> files = FileUtils.listFilesInDirWithFilter(logFile, file -> {
                return file.getName().startsWith("register");
            });
            List<MultipartBody.Part> fileParts = Utils.filesToMultipartBodyParts(files);
            RequestBody description =
                    RequestBody.create(MediaType.parse("multipart/form-data"), "logFile");
            // Nine entries, matching the initial capacity.
            Map<String, String> params = new HashMap<>(9);
            params.put("username", Utils.strFromView(edt_email));
            params.put("type", "register");
            params.put("countryCode", sharedPreferences.countryCode().get());
            params.put("appVersion", Utils.getVersionName(getApplicationContext()));
            params.put("os", "android");
            params.put("osVersion", DeviceUtils.getSDKVersionName());
            params.put("manufacturer", DeviceUtils.getManufacturer());
            params.put("model", DeviceUtils.getModel());
            params.put("networkType", NetworkUtils.getNetworkType().toString());
            presenter.updateLogFiles(params, description, fileParts);
        } catch (Exception ignored) {
            // Applies the same navigation rule as the upload callbacks when building the upload
            // throws.
            if (isRegisterSucceed) LoginActivity_.intent(this).start();
        }
    }

    /**
     * 返回
     */
    @Click
    void rel_back() {
        finish();
    }

    /**
     * Tracks whether the password is shown as plain text; it starts masked.
     */
    private boolean showPsw = false;

    /**
     * Toggles the password between masked and plain and swaps the eye icon to match.
     */
    @Click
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

    @Click
    void tv_rule() {
        LiscenseActivity_.intent(this).start();
    }

    /**
     * Also removes the network location listener that getLngAndLatWithNetwork registers, so
     * updates stop when the screen closes.
     */
    @Override
    protected void onDestroy() {
        Constant.registerLogger.debug("用户退出注册页面 ---------------------------------------------------------------");
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        super.onDestroy();
    }

    //选中国家
    @Click
    void rl_countrycode() {
        // The choice comes back to onResult through REQUESTCODE.
        CountryListActivity_.intent(this).startForResult(REQUESTCODE);
    }

    /**
     * Builds the registration body. The account is typed as email if it parses as one, else as
     * phone; register has already rejected accounts that are neither. The password is sent both as
     * an MD5 Base64 digest under "password" and as typed under "pwd".
     */
    private void userRegister() {
        Map<String, Object> map = new HashMap<>();

        if (!Utils.isNotEmail(edt_email)) {// email 注册
            map.put("type", REGISTER_TYPE_EMAIL);
            map.put("email", Utils.strFromView(edt_email));
            Constant.registerLogger.debug("服务器注册参数 type = {} username = {} ", REGISTER_TYPE_EMAIL, Utils.strFromView(edt_email));
        } else if (!Utils.isNotMobile(edt_email)) {// TELPHONE 注册
            map.put("type", REGISTER_TYPE_PHONE);
            map.put("phone", Utils.strFromView(edt_email));
            Constant.registerLogger.debug("服务器注册参数 type = {} username = {} ", REGISTER_TYPE_EMAIL, Utils.strFromView(edt_email));
        }
        // The typed account is also sent as "username", whichever type was chosen.
        map.put("username", Utils.strFromView(edt_email));
        map.put("os", REGISTER_OS);


        String pwd = Utils.strFromView(edt_psw);
        String password = MD5Util.md5AsBase64(pwd);
        map.put("password", password);

        map.put("pwd", pwd);
        map.put("countryCode", countryCode);
        map.put("nickname", Utils.strFromView(edt_nickName));
        map.put("recieveMsg", accept_msg);
        // The current app language code goes with the request.
        map.put("language", LanguageUtil.getCurrentLanguageCode());
        Constant.registerLogger.debug("服务器注册参数  ", JSON.toJSONString(map));
        // This dialog is closed in registerFail, or later along the login chain.
        showDialog();
        presenter.register(local, map);
    }

    /**
     * Persists the region and the typed credentials, then starts the SDK sign-in with the same
     * account while the progress dialog stays open.
     */
    @Override
    public void registerSuccess(int code, String msg) {
        isRegisterSucceed = true;
        ToastUtil.showShort(RegisterActivity.this, getResources().getString(R.string.pc_registered_success));
        sharedPreferences.continents().put(state);
        sharedPreferences.countryCode().put(countryCode);
        sharedPreferences.countryName().put(countryName);
        sharedPreferences.countryServer().put(countryServer);
        sharedPreferences.abbr().put(abbr);

        sharedPreferences.password().put(Utils.strFromView(edt_psw));
        sharedPreferences.username().put(Utils.strFromView(edt_email));
        Constant.loginLogger.debug("注册成功");
        Constant.registerLogger.debug(RetrofitManager.BASE_URL + "  注册成功 state = {},countryCode = {}，countryName = {},abbr = {},edt_email = {}", state, countryCode, countryName, abbr, Utils.strFromView(edt_email));
        login();
    }

    /**
     * Codes -1 to -8 map to localized messages. Codes -4, -6 and -7 offer the login screen through
     * userNameAlreadyExist, and any other code shows the server text. The log upload starts first;
     * isRegisterSucceed is still false here, so the upload callbacks do not navigate.
     */
    @Override
    public void registerFail(int code, String msg) {
        hideDialog();
        Constant.registerLogger.debug("服务器注册失败 msg={}", msg);
        sendRegisterLogToServer();

        switch (code) {
            case -8:
                ToastUtil.showShort(this, getString(R.string.pc_register_error_8));
                break;
            case -7:
                userNameAlreadyExist(getString(R.string.pc_register_error_7));
                break;
            case -6:
                userNameAlreadyExist(getString(R.string.pc_register_error_6));
                break;
            case -5:
                ToastUtil.showShort(this, getString(R.string.pc_register_error_5));
                break;
            case -4:
                userNameAlreadyExist(getString(R.string.pc_register_error_4));
                break;
            case -3:
                ToastUtil.showShort(this, getString(R.string.pc_register_error_3));
                break;
            case -2:
                ToastUtil.showShort(this, getString(R.string.pc_register_error_2));
                break;
            case -1:
                ToastUtil.showShort(this, getString(R.string.pc_register_error_1));
                break;
            default: {
                ToastUtil.showShort(this, msg);
            }
        }
    }

    /**
     * The SDK sign-in succeeded; the app-server login follows.
     */
    @Override
    public void onSuccess(User user) {
        appServerLogin(user);
    }

    /**
     * The SDK sign-in failed; the error text is shown and the flow stops without a log upload.
     */
    @Override
    public void onError(String code, String error) {
        hideDialog();
        ToastUtil.showShort(RegisterActivity.this, error);
    }

    /**
     * Reached after registration has succeeded, so the log upload below ends by opening the login
     * screen.
     */
    @Override
    public void loginFail(int code, String msg) {
        if (code == -1) {
            ToastUtils.showShort(msg);
        } else {
            ToastUtils.showShort(msg);
        }
        Constant.loginLogger.debug("调用服务器登录接口失败 === msg = {}", msg);
        sendRegisterLogToServer();
    }

    /**
     * A positive home id from the server is used as it is. Null or 0 means none, so the SDK home
     * list is queried, and a home is created only when that list is empty. Either of those ids is
     * reported to the server through updateHomeId before finishing.
     */
    @Override
    public void loginSuccess(int code, String msg, UserInfo userInfo) {
        Constant.loginLogger.debug("调用服务器登录接口成功 === code = {}  msg = {}", code, msg);
        Long familyId = userInfo.getHomeId();
        Constant.loginLogger.debug("homeId = {}", familyId);
        if (familyId != null && familyId > 0) {// 直接登录
            Constant.loginLogger.debug("homeId 不为空");
            sharedPreferences.currentHomeId().put(familyId);
            loginOver(userInfo);
        } else {// 查询家庭，若查询不到再进行创建
            showDialog();
            Constant.loginLogger.debug("开始 查询 家庭 ==== ");
            ITuyaHomeManager iTuyaHomeManager = TuyaHomeSdk.getHomeManagerInstance();
            iTuyaHomeManager.queryHomeList(new ITuyaGetHomeListCallback() {
                @Override
                public void onSuccess(List<HomeBean> homeBeans) {
                    if (!Utils.isListEmpty(homeBeans) && homeBeans.size() >= 1) {
                        Constant.loginLogger.debug("查询家庭 已经创建家庭==== " + JSON.toJSONString(homeBeans));
                        // With several homes, the first in the list is chosen.
                        long homeId = homeBeans.get(0).getHomeId();
                        sharedPreferences.currentHomeId().put(homeId);
                        updateHomeId(userInfo, homeId);
                    } else {
                        Constant.loginLogger.debug("涂鸦查询 homeId 没有创建，并调用tuya创建家庭api");
                        tuyaCreateHome(iTuyaHomeManager, userInfo);// 创建家庭，并将家庭id发送到服务器进行更新
                    }
                }

                @Override
                public void onError(String errorCode, String error) {
                    hideDialog();
                    ToastUtils.showShort(error);
                }
            });
        }
    }

    /**
     * The final step: saves the account, uid, region, nickname, opt-in, token and password, closes
     * the dialog, posts event 1000 through EventBusUtils, opens the main screen and closes this
     * one.
     */
    private void loginOver(UserInfo userInfo) {
        String username = Utils.strFromView(edt_email);
        Constant.loginLogger.debug("保存信息到本地  username={} , uid={} , countryCode={}, countryName={} , state={},  nickname={} , getRecieveMsg = {} , abbr = {} ",
                username, userInfo.getUid(),countryCode, countryName,state, userInfo.getNickname(), userInfo.getRecieveMsg(), abbr);
        sharedPreferences.username().put(username);
        sharedPreferences.uid().put(userInfo.getUid());
        sharedPreferences.countryName().put(countryName);
        sharedPreferences.countryCode().put(countryCode);
        sharedPreferences.continents().put(state);
        sharedPreferences.countryServer().put(countryServer);
        sharedPreferences.nickname().put(userInfo.getNickname());
        sharedPreferences.recieveMsg().put(userInfo.getRecieveMsg());
        sharedPreferences.abbr().put(abbr);
        sharedPreferences.token().put(userInfo.getToken());
        String password = Utils.strFromView(edt_psw);
        sharedPreferences.password().put(password);
        hideDialog();
        EventBusUtils.sendEventMsg(1000);
        MainActivity_.intent(this).start();
        RegisterActivity.this.finish();
    }

    private void tuyaCreateHome(ITuyaHomeManager iTuyaHomeManager, UserInfo userInfo) {
        String nickname = userInfo.getNickname();
        String email = Utils.strFromView(edt_email);
        String homeName = nickname == null ? email : nickname;
        homeName = homeName + " home";
        float lon = sharedPreferences.lon().get();
        float lat = sharedPreferences.lat().get();
        String location = homeName;
        ArrayList<String> rooms = new ArrayList<>();
        Constant.loginLogger.debug("homeName = {} getName = {}  rooms = {} ", homeName, location, GsonUtils.toJson(rooms));
        iTuyaHomeManager.createHome(homeName, lon, lat, location, rooms, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                Constant.loginLogger.debug("创建家庭成功 === homeBean = {}", GsonUtils.toJson(bean));
                long homeId = bean.getHomeId();
                sharedPreferences.currentHomeId().put(homeId);
                updateHomeId(userInfo, homeId);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Constant.loginLogger.debug("创建家庭失败 === s = {} s1 = {}", errorCode, errorMsg);
                hideDialog();
                ToastUtils.showShort(errorMsg);
                // A failed creation ends the flow here with a log upload, which opens the login
                // screen because registration succeeded.
                sendRegisterLogToServer();
            }
        });
    }

    /**
     * Reports the home id to the app server under the typed username, with the token from the
     * login result as authorization.
     */
    private void updateHomeId(UserInfo userInfo, long homeId) {
        String username = Utils.strFromView(edt_email);
        String token = userInfo.getToken();
        RemoteService remoteService = RetrofitManager.remoteService(getApplicationContext());
        Map<String, Object> map = new HashMap<>();
        map.put("homeId", homeId);
        Constant.loginLogger.debug("调用 updateFamilyByUsername接口 = username = {} body = {}", username, GsonUtils.toJson(map));
        remoteService.updateFamilyByUsername(token, username, map)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {
                        // The session is saved only once the call ends without error; onNext only
                        // logs the result.
                        loginOver(userInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Constant.loginLogger.debug("updateFamilyByUsername接口失败 ===  errormsg = {}", e.getMessage());
                        hideDialog();
                        ToastUtils.showShort(e.getMessage());
                        // On failure the user is not logged in here; the log upload then opens the
                        // login screen.
                        sendRegisterLogToServer();
                    }

                    @Override
                    public void onNext(Result result) {
                        Log.d(TAG, "onNext: result = " + result);
                        Constant.loginLogger.debug("updateFamilyByUsername接口成功 === result = {}", GsonUtils.toJson(result));
                    }
                });
    }

    /**
     * @Description 登录逻辑
     */
    private void login() {
        // Picks the SDK sign-in by account form, email first and then phone with the region code;
        // this activity receives the result. If the account matches neither form, no sign-in
        // starts.
        if (!Utils.isNotEmail(edt_email)) {
            Constant.loginLogger.debug("邮箱登录 === email = {} ", Utils.strFromView(edt_email));
            TuyaUtils.loginWithEmail(countryCode, Utils.strFromView(edt_email), Utils.strFromView(edt_psw), this);
        } else if (!Utils.isNotMobile(edt_email)) {
            Constant.loginLogger.debug("手机号码登录 === phonenum = {}", Utils.strFromView(edt_email));
            TuyaUtils.loginWithPhonePassword(countryCode, Utils.strFromView(edt_email), Utils.strFromView(edt_psw), this);
        }
    }

    /**
     * Builds the app-server login body once the SDK returns a user with a non-empty uid, which is
     * sent as "ukid". The country code here comes from the SDK user, not from the region field.
     */
    private void appServerLogin(User user) {
        Constant.loginLogger.debug("涂鸦登录成功 === uid = {}", user == null ? null : user.getUid());
        if (user != null && !TextUtils.isEmpty(user.getUid())) {
            String countryCode = user.getPhoneCode();
            Map<String, Object> map = new HashMap<>();
            map.put("os", REGISTER_OS);
            map.put("username", Utils.strFromView(edt_email));
            if (!Utils.isNotEmail(edt_email)) {// email 注册
                map.put("type", REGISTER_TYPE_EMAIL);
                Constant.registerLogger.debug("服务器登录参数 type = {} username = {} ", REGISTER_TYPE_EMAIL, Utils.strFromView(edt_email));
            } else if (!Utils.isNotMobile(edt_email)) {// TELPHONE 注册
                map.put("type", REGISTER_TYPE_PHONE);
                Constant.registerLogger.debug("服务器登录参数 type = {} username = {} ", REGISTER_TYPE_EMAIL, Utils.strFromView(edt_email));
            }
            String pwd = Utils.strFromView(edt_psw);
            String password = MD5Util.md5AsBase64(pwd);
            map.put("password", password);
            map.put("pwd", pwd);
            map.put("countryCode", countryCode);
            map.put("ukid", user.getUid());
            map.put("registrationId", sharedPreferences.registrationID().get());
            map.put("appVer", Utils.getVersionName(getApplicationContext()));
            // The continent from the region state is sent as "state", along with the stored push
            // ids.
            map.put("state", state);
            map.put("fcmToken", SPStaticUtils.getString("fcm_token"));
            // log the request without the password fields
            Map<String, Object> logMap = new HashMap<>(map);
            // Removing both password fields from the copy keeps them out of the debug log while
            // map still carries them.
            logMap.remove("password");
            logMap.remove("pwd");
            Constant.loginLogger.debug("请求服务器接口参数 === {}", GsonUtils.toJson(logMap));
            // The dialog is closed before the request; loginSuccess reopens it when a home must be
            // found.
            hideDialog();
            presenter.login(map);
        } else {
            // A missing user or empty uid ends the flow with the pc_user_not_exists message.
            Constant.loginLogger.debug("onSuccess: user == null");
            hideDialog();
            ToastUtil.showLong(RegisterActivity.this, R.string.pc_user_not_exists);
        }
    }

    /**
     * 用户已存在
     */
    private void userNameAlreadyExist(String errorMsg) {
        // Shows a two-button dialog that puts the server reason into the pc_islogin template.
        // Confirming opens the login screen and closes this one; cancel only dismisses the dialog.
        SelectDialog.show(this, getString(R.string.pc_register_error),
                String.format(Locale.getDefault(), getResources().getString(R.string.pc_islogin), errorMsg),
                getString(R.string.enter),
                (dialog, which) -> {
                    LoginActivity_.intent(this).start();
                    this.finish();
                },
                getString(R.string.cancel),
                (dialog, which) -> dialog.dismiss());
    }

    /**
     * A generic presenter failure, shown as a toast without a log upload.
     */
    @Override
    public void getDataFail(String msg) {
        Constant.registerLogger.debug("getDataFail: msg ={} ", msg);
        ToastUtils.showShort(msg);
    }

    /**
     * 申请权限结果返回到当前方法（注意！！）
     * EasyPermission会自动根据情况分发给相应注解
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to EasyPermissions is what makes onPermissionsGranted and onPermissionsDenied
        // run.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * @param requestCode 请求码
     * @param perms       权限列表
     * @Description 权限允许回调方法
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request code 1000 resumes registration; it repeats the location step of
        // btn_register_click, including the call to register.
        if (requestCode == 1000) {
            String loc = getlonAndLat(this);
            Constant.registerLogger.debug("onResume: 获取到的经纬度是 ： " + loc);
            if(!TextUtils.isEmpty(loc)){
                String[] split = loc.split(",");
                if (split.length == 2){
                    lon = Float.parseFloat(split[0]);
                    lat = Float.parseFloat(split[1]);
                    sharedPreferences.lon().put(lon);
                    sharedPreferences.lat().put(lat);
                }
                register();
            }
        }
    }

    /**
     * @param requestCode 请求码
     * @param perms       权限列表
     * @Description 权限被禁止的回调方法
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Registration does not continue after a denial; the user must tap the button again.
        ToastUtil.showToast(this, getString(R.string.pc_gps_disabled));
    }

    /**
     * After a successful registration, an upload that ends in success or failure opens the login
     * screen; otherwise nothing changes.
     */
    @Override
    public void updateLogFileSuccess(int code, String msg) {
        if (isRegisterSucceed) LoginActivity_.intent(this).start();
    }

    @Override
    public void updateLogFileFail(String msg) {
        if (isRegisterSucceed) LoginActivity_.intent(this).start();
    }
    /**
     * 获取经纬度
     */
    private String getlonAndLat(Context context) {
        // Uses the GPS provider's last fix when GPS is on and a fix exists; otherwise it falls
        // back to the network provider. The result is always "longitude,latitude", for example
        // "12.5,41.9".
        Constant.registerLogger.debug("获取经纬度");
        double latitude = 0.0;
        double longitude = 0.0;
        //获取地理位置管理器
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean status = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);    //判断GPS是否开
        if (status) {
            //如果GPS可用，获取最后位置
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                Constant.registerLogger.debug("getlonAndLat: 通过GPS获取权限 latitude = {} longitude={}", latitude, longitude);
                return longitude + "," + latitude;
            }
            return getLngAndLatWithNetwork();
        } else {
            return getLngAndLatWithNetwork();
        }
    }

    /**
     * Registers locationListener on the network provider every 1000 ms with no minimum distance,
     * then reads that provider's last known fix. It returns "0.0,0.0" when the provider is absent
     * or has no fix, and callers then store zeros.
     */
    public String getLngAndLatWithNetwork() {
        double latitude = 0.0;
        double longitude = 0.0;
        //获取地理位置管理器
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getAllProviders();
        boolean netstatus = false;
        // Only checks that the network provider exists on the device, not whether it is enabled.
        for (String provider : providers) {
            if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
                netstatus = true;
                break;
            }
        }
        if (netstatus) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                latitude = location.getLatitude(); // 纬度
                longitude = location.getLongitude(); // 经度
            }
        }else{
            Constant.registerLogger.debug("getlonAndLat: 手机不支持Network获取经纬度");
        }
        Constant.registerLogger.debug("getlonAndLat: 通过Network获取权限 latitude={} longitude={}", latitude, longitude);
        return longitude + "," + latitude;
    }

    /**
     * Every callback is empty; the listener exists only for the requestLocationUpdates call and
     * its removal in onDestroy.
     */
    LocationListener locationListener = new LocationListener() {
        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {
        }

        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {
        }

        //当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
        @Override
        public void onLocationChanged(Location location) {
        }
    };
}
