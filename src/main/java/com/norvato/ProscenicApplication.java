/*
 * Holds app-wide state: a static instance, the shared-preferences wrapper, a shared Gson, language
 * settings, and two lists of open activities that the exit methods finish in bulk. Logout clears
 * the stored token and restarts at the splash screen. Binding logs are uploaded either by a
 * repeating Timer, which stops once the server answers with code 0, or once for a single file on
 * an RxJava I/O worker. sharedPreference is assigned by ProscenicApplication_ before this onCreate
 * runs, and every preference read here depends on that order.
 */
package com.norvato;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PathUtils;
import com.google.gson.Gson;
import com.norvato.robot.activity.SplashActivity_;
import com.norvato.robot.bean.Result;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.LanguageUtil;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.soltavan.sdk.InitYgSDk;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.schedulers.Schedulers;

public class ProscenicApplication extends Application {

    private static ProscenicApplication instance;
    /**
     * Protected so that ProscenicApplication_ can assign it; it stays null until that subclass's
     * init_ runs.
     */
    protected static SharedPreferencesInterface_ sharedPreference;
    private static final Gson gson = new Gson();
    /**
     * Derived from the system language at startup, not from the user's chosen language.
     */
    public static String nationality;
    /**
     * Computed once in onCreate from the chosen language, or from the system language when none is
     * chosen, so a later language change does not update it.
     */
    public static boolean isChinese;
    // 所有界面
    private final List<Activity> activities = new ArrayList<>();
    // 退出登录时要销毁的界面
    private final List<Activity> assignActivities = new ArrayList<>();
    // 绑定日志上传定时器
    private static Timer logUploadTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        nationality = LanguageUtil.exchangeCode(getSystmeLanguage());
        // getLanguage reads sharedPreference, which works only because ProscenicApplication_ sets
        // it before calling this method.
        isChinese = "zh".equals(getLanguage());
        TuyaUtils.init(this);
        InitYgSDk.initAppInfo("proscenic", "", "");
    }

    public static ProscenicApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }

    public static SharedPreferencesInterface_ getSharedPreference() {
        return sharedPreference;
    }

    public static Gson getGson() {
        return gson;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void addToAssignActivity(Activity activity) {
        assignActivities.add(activity);
    }

    public void removeToAssignActivity(Activity activity) {
        assignActivities.remove(activity);
    }

    /**
     * 关闭所有界面
     */
    public void exit() {
        // Looping over a copy lets activities leave the list during the loop without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * 关闭除主界面外的界面
     */
    public void exitToAssignActivity() {
        for (Activity activity : new ArrayList<>(assignActivities)) {
            activity.finish();
        }
    }

    /**
     * 退出登录: 清除token 回到启动页
     */
    public static void outLogin(Context context) {
        sharedPreference.token().put("");
        sharedPreference.isLogout().put(true);
        // FLAG_ACTIVITY_NEW_TASK lets the splash screen start from a non-activity context such as
        // the application.
        SplashActivity_.intent(context).flags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK).start();
        // startActivity returns before the splash screen is created, so that screen is not yet in
        // the list that exit finishes.
        instance.exit();
    }

    /**
     * 每分钟上传一次绑定日志, 上传成功后停止
     */
    public static synchronized void startLogUploadTask() {
        // Cancels any earlier timer so that at most one upload loop runs.
        closeLogUploadTask();
        logUploadTimer = new Timer();
        // A delay of 0 and a period of 60 * 1000 = 60000 ms give a first attempt at once and then
        // one attempt a minute.
        logUploadTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                List<File> files = FileUtils.listFilesInDirWithFilter(new File(logPath()),
                        file -> file.getName().startsWith("ldsbind") || file.getName().startsWith("tuyabind"));
                // The matching files are listed again on each run, so new logs are included. A
                // failed upload leaves the timer running, and the next minute tries again.
                if (uploadBindLog(files)) {
                    // Cancelling from inside the task is allowed: the current run finishes and no
                    // further runs are scheduled.
                    closeLogUploadTask();
                }
            }
        }, 0, 60 * 1000);
    }

    public static synchronized void closeLogUploadTask() {
        if (logUploadTimer != null) {
            logUploadTimer.cancel();
            logUploadTimer = null;
        }
    }

    public static void startBindLogUploadTask(File file) {
        // Makes one attempt only; the result is discarded, so a failure is not retried here.
        Schedulers.io().createWorker().schedule(() -> uploadBindLog(Collections.singletonList(file)));
    }

    private static String logPath() {
        String path = PathUtils.getExternalStoragePath();
        // With external path "/storage/emulated/0" and package "a.b" this gives
        // "/storage/emulated/0/a.b/files". A null or empty external path falls back to the
        // internal files directory.
        return String.format("%s/%s/files", TextUtils.isEmpty(path) ? instance.getFilesDir().getAbsolutePath() : path, AppUtils.getAppPackageName());
    }

    private static boolean uploadBindLog(List<File> files) {
        try {
            Map<String, String> params = new HashMap<>(9);
            params.put("username", sharedPreference.username().get());
            params.put("type", "binding");
            params.put("countryCode", sharedPreference.countryCode().get());
            params.put("appVersion", Utils.getVersionName(instance));
            params.put("os", "android");
            params.put("osVersion", DeviceUtils.getSDKVersionName());
            params.put("manufacturer", DeviceUtils.getManufacturer());
            params.put("model", DeviceUtils.getModel());
            params.put("networkType", NetworkUtils.getNetworkType().toString());
            // Sends the serial number stored under failedSn.
            params.put("sn", sharedPreference.failedSn().get());
            // This multipart part carries the literal text logFile.
            RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "logFile");
            // toBlocking().first() waits on the calling thread until the server replies, so this
            // must stay off the main thread. Both callers run it on a Timer or I/O thread.
            Result result = RetrofitManager.remoteService(instance)
                    .uploadFiles(params, description, Utils.filesToMultipartBodyParts(files))
                    .toBlocking().first();
            // Only a non-null result with code 0 counts as success.
            return result != null && result.getCode() == 0;
        } catch (Exception e) {
            // Any failure, including a network error, is logged and reported as false rather than
            // thrown.
            Constant.ldsBindLogger.debug("上传绑定日志失败 {}", e.getMessage());
            return false;
        }
    }

    /**
     * 时区/系统所在国家
     */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * 用户选择的语言, 未选择时为系统语言
     */
    public static String getLanguage() {
        String languageCode = sharedPreference.languageCode().get();
        // A null or empty stored code falls back to the system language.
        return TextUtils.isEmpty(languageCode) ? getSystmeLanguage() : languageCode;
    }

    public static String getSystmeLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 16进制字符串补0到两位
     */
    public static String padZero(String hex) {
        // "a" becomes "0a", while "ff" and longer strings come back unchanged. A null argument
        // throws NullPointerException.
        return hex.length() < 2 ? "0" + hex : hex;
    }
}
