/*
 * Settings screen that shows the app version with the stored server and country, the username and
 * the message toggle, and opens other screens from its rows. Five quick taps on the version row
 * zip the app's log files and upload them through the presenter with device details. A version
 * query picks a forced or an optional update dialog, and either one leads to the store or a web
 * page. Logout calls TuyaUtils.logout first, then the server logout from its success callback,
 * then clears the token, starts the splash screen and exits. The presenter reports back through
 * the SettingView callbacks below.
 */
package com.norvato.robot.activity.system;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.SplashActivity_;
import com.norvato.robot.presenter.SettingPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.uiview.SettingView;
import com.kongzue.dialog.v2.MessageDialog;
import com.kongzue.dialog.v2.SelectDialog;
import com.tuya.smart.android.user.api.ILogoutCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SetActivity extends MvpActivity<SettingPresenter> implements SettingView, ILogoutCallback {

    ImageView img_msg;
    TextView tv_userName;
    TextView tv_msg;
    TextView tv_appVersion;

    /**
     * Message setting shown by img_msg. It is flipped locally in rel_msg before the server
     * answers, written to preferences in updateRecieveMsg, and restored from preferences in
     * getDataFail.
     */
    boolean recieveMsg;

    /**
     * Uptime timestamps of the last COUNTS taps, oldest at index 0 and all zero at start.
     */
    long[] mHits = new long[COUNTS];

    /**
     * 连续点击次数
     */
    final static int COUNTS = 5;

    /**
     * 连续点击的有效时间（毫秒）
     */
    final static long DURATION = 3000;

    void rel_back(){
        this.finish();
    }

    /**
     * Each tap drops the oldest time and appends the current one. If the oldest of the five is
     * within DURATION of now, five taps happened within 3000 ms. Example: taps at 1000, 1500,
     * 2000, 2500 and 3200 ms give mHits[0]=1000 >= 3200-3000=200, which triggers the upload.
     */
    void tv_as_updata(){
        // 把数组中的所有元素向左移动一位,第一个元素舍弃
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        // 获得当前系统已经启动的时间
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            // Clearing the history means a sixth tap needs five new taps before it triggers again.
            mHits = new long[COUNTS];
            updataFile();
        }
    }

    void rel_change_language(){
        ChangeLanguageActivity_.intent(SetActivity.this).start();
    }

    /**
     * 更新日志到服务器
     */
    private void updataFile(){
        boolean isZip;

        // If the external storage path is empty, the app's internal files directory is used both
        // for the logs to zip and for the zip itself.
        String sdPath = PathUtils.getExternalStoragePath();
        String filePath = String.format("%s/%s/files", sdPath, AppUtils.getAppPackageName());
        String internalFilePath = String.format("%s/%s/files", getFilesDir().getAbsolutePath(), AppUtils.getAppPackageName());
        File dir = new File(TextUtils.isEmpty(sdPath) ? internalFilePath : filePath);
        List<File> files = FileUtils.listFilesInDir(dir);
        // The archive goes to vendor/Log.zip under the chosen root and is created first if it does
        // not exist.
        String savePath = String.format("%s/%s", TextUtils.isEmpty(sdPath) ? getFilesDir().getAbsolutePath() : sdPath, "/vendor/Log.zip");
        FileUtils.createOrExistsFile(savePath);
        File zipFile = new File(savePath);
        try {
            // The upload runs only when zipping reports true. An IOException shows a
            // compress-failure toast, while a false return skips the upload without any toast.
            isZip = ZipUtils.zipFiles(files, zipFile);
        } catch (IOException e) {
            e.printStackTrace();
            isZip = false;
            ToastUtil.showToast(this, this.getString(R.string.pc_compress_file));
        }
        if (isZip) {
            // The zip is sent as the multipart part "logFile"; descBody carries only the text
            // "logFile".
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), zipFile);
            MultipartBody.Part body = MultipartBody.Part.createFormData("logFile", zipFile.getName(), requestBody);
            RequestBody descBody = RequestBody.create(MediaType.parse("multipart/form-data"), "logFile");

            // Metadata sent with the file: user, country, app and OS versions, device maker and
            // model, and network type.
            Map<String,Object> parameters = new HashMap<>(9);
            parameters.put("username",sharedPreferences.username().get());
            parameters.put("type","common");   // 日志类型
            parameters.put("countryCode",sharedPreferences.countryCode().get());  // 国家代码
            parameters.put("appVersion",Utils.getVersionName(getApplicationContext()));
            parameters.put("os","android");
            parameters.put("osVersion", DeviceUtils.getSDKVersionName());
            parameters.put("manufacturer",DeviceUtils.getManufacturer());
            parameters.put("model",DeviceUtils.getModel());
            parameters.put("networkType",NetworkUtils.getNetworkType().toString());
            presenter.upDataFile(parameters, descBody, body);
        }
    }

    void initView() {
        String appVersion = Utils.getVersionName(getApplicationContext());
        String countryCode = sharedPreferences.countryCode().get();
        String countryServer = sharedPreferences.countryServer().get();
        Log.i(TAG, "versionName    " +  appVersion);
        // For example, version 1.2.3, server EU and code 49 give "V1.2.3/EU/49".
        String  version = "V"  + appVersion + "/" +  countryServer + "/" + countryCode;
        tv_appVersion.setText(version);
        if (recieveMsg){
            img_msg.setImageResource(R.mipmap.sb_close);
        }else {
            img_msg.setImageResource(R.mipmap.sb_open);
        }
        String username = sharedPreferences.username().get();
        // Names longer than 15 characters show their first 14 characters plus "...". A
        // 20-character name shows 14 characters and the dots; a 15-character name is shown in
        // full.
        tv_userName.setText(StringUtils.length(username)>15?username.substring(0,14)+"...":username);

    }

    @Override
    protected SettingPresenter createPresenter() {
        return new SettingPresenter(this, this);
    }

    void rel_msg(){
        // The flip and redraw happen before the request; the new value is only persisted once the
        // server reports success.
        recieveMsg = !recieveMsg;
        initView();
        presenter.updateRecieveMsg(sharedPreferences.token().get(), sharedPreferences.username().get(), recieveMsg);
    }

    @Override
    public void updateRecieveMsg(int status, String msg) {
        ToastUtil.showShort(this,  this.getString(R.string.pc_modify_successfully));
        sharedPreferences.recieveMsg().put(recieveMsg);
        Log.d(TAG, "updateRecieveMsg: recieveMsg = " + recieveMsg);
    }

    @Override
    public void updateFileSuccess(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void updateFileFail(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void versionQuerySucceed(Map<String, Object> result) {
        // A reply lacking either key is treated as already up to date.
        if(!result.containsKey("upgrade") || !result.containsKey("versionCode")){
            ToastUtils.showShort(getResources().getString(R.string.pc_lds_already_laste));
            return;
        }
        //强制升级 true 强制升级
        boolean upgrade = (boolean) result.get("upgrade");
        //线上版本
        double versionCode = (double) result.get("versionCode");
        //本地版本
        double appVerisonCode = AppUtils.getAppVersionCode();

        // An equal or newer local build ends the check with the up-to-date toast.
        if(appVerisonCode >= versionCode){
            Constant.normalLogger.debug("版本相同或高于线上版本，不需要升级 ===  appVerisonCode === {} versionCode === {} ",appVerisonCode,versionCode);

            ToastUtils.showShort(getResources().getString(R.string.pc_lds_already_laste));
            return;
        }

        //相差2个版本  需要强制升级
        boolean needForceUpdate = false;
        // Past the earlier return the server version is always higher, so the server flag alone
        // forces the update; without it, a gap of two or more forces it. Example: local 10 and
        // server 12 is forced, while server 11 without the flag is optional.
        if(upgrade == true && versionCode > appVerisonCode){
            needForceUpdate = true;
        }else if(versionCode >= appVerisonCode + 2){
            needForceUpdate = true;
        }

        Constant.normalLogger.debug("needForceUpdate === {} appVersionCode === {}  upgrade ===  {} versionCode === {}",needForceUpdate,appVerisonCode,upgrade,versionCode);

       // The forced dialog offers only the confirm button; the optional one adds a cancel button
       // that does nothing and can be dismissed.
       if (needForceUpdate) {
            MessageDialog.show(this, getResources().getString(R.string.tip), getResources().getString(R.string.check_new_true),
                    getResources().getString(R.string.pc_connect_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateApp();
                        }
                    });
        } else {
            SelectDialog selectDialog = SelectDialog.show(this, getResources().getString(R.string.tip), getResources().getString(R.string.check_new_true),
                    getResources().getString(R.string.pc_connect_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateApp();
                        }
                    },getResources().getString(R.string.pc_connect_cancel),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            selectDialog.setCanCancel(true);
        }
    }

    /**
     * Opens the app's store page when Google Play services are available, otherwise the vendor
     * download page in a browser. If no activity can handle the store link, it falls back to the
     * same web page.
     */
    private void updateApp(){
        Constant.normalLogger.debug("强制升级 === ");
        String packageName = AppUtils.getAppPackageName();
        String manufacturer = DeviceUtils.getManufacturer();
        Constant.normalLogger.debug("手机厂商 === {} 应用包名 === {}",manufacturer,packageName);
        Constant.normalLogger.debug("检查谷歌服务是否存在 === {} ",Utils.isGooglePlayServicesAvailable(this));
        try {
            if(Utils.isGooglePlayServicesAvailable(this)){
               Constant.normalLogger.debug("到应用市场更新 ===");
               Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
               startActivity(intent);
           }else {
               Constant.normalLogger.debug("到链接更新 ===");
               Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/app/index.html"));
               startActivity(intent);
           }
        } catch (ActivityNotFoundException anfe) {
            Constant.normalLogger.debug("到链接更新 ===");
            Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/app/index.html"));
            startActivity(intent);
        }
    }

    @Override
    public void versionQueryFail(String message) {
        ToastUtils.showShort(message);
    }

    void rel_check_new(){
        presenter.forceUpgrade("android");
    }

    void rel_user_xy(){
        LiscenseActivity_.intent(SetActivity.this).start();
    }

    void rel_company(){
        CompanyActivity_.intent(SetActivity.this).start();
    }

    void rel_change_name(){
        ChangeNickNameActivity_.intent(SetActivity.this).start();
    }

    /**
     * Reuses the forgot-password screen, with intentType "changePsw" passed as an extra.
     */
    void rel_cg_psw(){
        ForgetPswActivity_.intent(SetActivity.this).extra("intentType","changePsw").start();
    }

    /**
     * The progress dialog stays up until TuyaUtils.logout answers through onSuccess or onError on
     * this class.
     */
    void btn_logout(){
        showDialog();
        TuyaUtils.logout(this);
    }

    @Override
    public void onSuccess() {
        // Hides the dialog, then asks the server to log out; the result arrives in logoutSuccess.
        hideDialog();
        presenter.logout(sharedPreferences.token().get(), sharedPreferences.username().get());
    }

    @Override
    public void onError(String code, String error) {
        // A failed TuyaUtils logout skips the server call and goes straight to local cleanup.
        logoutSuccess(0, "logout");
    }

    @Override
    public void logoutSuccess(int status, String msg) {
        // Clearing the token before starting the splash screen and exiting means the next launch
        // has no stored session; status and msg are not used.
        sharedPreferences.token().put("");
        SplashActivity_.intent(SetActivity.this).start();
        ProscenicApplication.getInstance().exit();
    }

    @Override
    public void getDataFail(String message) {
        ToastUtil.showShort(this, message);
        // Undoes the optimistic toggle from rel_msg by reloading the stored value and redrawing.
        recieveMsg = sharedPreferences.recieveMsg().get();
        initView();
    }
}
