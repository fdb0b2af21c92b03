/*
 * Keeps the SDK user's data in one private shared-preferences file behind a process-wide
 * singleton. It holds the login name and place code, the last login reply as Gson JSON, and a
 * dismissed flag for each thing name. Writes use apply(), so they go to disk in the background
 * while later reads see them at once.
 */
package com.soltavan.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.soltavan.sdk.mode.LoginResultInfo;
import com.soltavan.sdk.mode.PlaceBean;

/**
 * The SDK's stored user: account, place code, the last login reply and the dismissed upgrades.
 */
public class UserInfoStore {
    private static final String LOGIN = "login_result";
    private static final String DISMISSED = "dismissed_";
    /**
     * Made by the first getInstance call; later calls return it whatever context they pass.
     */
    private static UserInfoStore instance;
    private final SharedPreferences preferences;

    private UserInfoStore(Context context) {
        // The application context is used, so the singleton holds no activity.
        preferences = context.getApplicationContext().getSharedPreferences("soltavan_user", Context.MODE_PRIVATE);
    }

    public static synchronized UserInfoStore getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoStore(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void saveAccount(String account, String placeNum) {
        preferences.edit().putString("loginName", account).putString("place_num", placeNum).apply();
    }

    public PlaceBean getPlace() {
        String placeNum = getString("place_num", "");
        // A missing or empty place code gives null instead of a PlaceBean.
        return TextUtils.isEmpty(placeNum) ? null : new PlaceBean(placeNum);
    }

    public void saveLoginResult(LoginResultInfo info) {
        putString(LOGIN, GsonHolder.getGson().toJson(info));
    }

    public void saveLoginInfo(LoginResultInfo info) {
        saveLoginResult(info);
    }

    public LoginResultInfo getLoginResult() {
        String json = getString(LOGIN, null);
        // Null when no login reply has been saved, or after clear().
        return json == null ? null : GsonHolder.getGson().fromJson(json, LoginResultInfo.class);
    }

    public LoginResultInfo getLoginInfo() {
        return getLoginResult();
    }

    public void saveDismissedValue(String thingName) {
        // The thing name follows the prefix, so each thing keeps its own flag; this is the only
        // place the flag is written, and always as true.
        preferences.edit().putBoolean(DISMISSED + thingName, true).apply();
    }

    public boolean isUpgradeIgnored(String thingName) {
        // False for any thing name never passed to saveDismissedValue.
        return preferences.getBoolean(DISMISSED + thingName, false);
    }

    public boolean isThingBound(String thingName) {
        return isUpgradeIgnored(thingName);
    }

    public void clear() {
        // Removes every key in the file: account, place, login reply and all dismissed flags.
        preferences.edit().clear().apply();
    }
}
