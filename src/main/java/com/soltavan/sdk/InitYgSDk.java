/*
 * Stores the app credentials and starts a user session. initAppInfo keeps the ids and keys in
 * static fields. initIotClient logs the user in on a background task, saves the login, then gets
 * the IoT connection manager. Failures are not returned: a failed login, or an exception in the
 * success step, posts an IOT_CLIENT_STATE event carrying InitializeFail.
 */
package com.soltavan.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.soltavan.sdk.async.AsyncRequest;
import com.soltavan.sdk.async.ExecutorUtils;
import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.mode.LoginResultInfo;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.utils.CloudRequests;
import com.soltavan.sdk.utils.PhoneRegionUtils;
import com.soltavan.sdk.utils.UserInfoStore;

import org.greenrobot.eventbus.EventBus;

public class InitYgSDk {

    /**
     * Global and mutable; these are null until initAppInfo is called.
     */
    public static String APP_KEY;
    public static String APP_ID;
    public static String API_KEY;

    public static void initAppInfo(String appId, String appKey, String apiKey) {
        APP_KEY = appKey;
        APP_ID = appId;
        API_KEY = apiKey;
    }

    /**
     * Returns at once. An empty name or region code only logs an error and posts no event, so code
     * waiting for IOT_CLIENT_STATE hears nothing.
     */
    public static void initIotClient(Context context, String userName, String userRegionCode) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userRegionCode)) {
            Log.e("init soltavan error", "userName or region code is empty");
            return;
        }
        final String areaCode = PhoneRegionUtils.toInternationalNumber(userRegionCode);
        // Lower-cased so the login and the saved account use one spelling, whatever case the user
        // typed.
        final String account = userName.toLowerCase();
        ExecutorUtils.execute(new AsyncRequest<LoginResultInfo>() {
            @Override
            public void onFail(ResponseBean<LoginResultInfo> result) {
                EventBus.getDefault().post(new EventBusBean(EventBusMessage.IOT_CLIENT_STATE, YgSdkStatus.ConnectStatus.InitializeFail));
            }

            @Override
            public ResponseBean<LoginResultInfo> sendRequest() {
                ResponseBean<LoginResultInfo> result = new ResponseBean<>();
                // Releases the current IoT connection before the new login starts, even when that
                // login then fails.
                IotConnectionManager.release(true);
                LoginResultInfo resultInfo = CloudRequests.login(areaCode, account);
                if (resultInfo == null) {
                    result.setStatusError();
                    return result;
                }
                // Any result text other than success, compared ignoring case, is handled like a
                // missing reply and ends in onFail.
                if (!resultInfo.getRequest_Result().equalsIgnoreCase("success")) {
                    result.setStatusError();
                    return result;
                }
                result.setObject(resultInfo);
                result.setStatusOK();
                // Stores the lower-cased account on the result before it is persisted, so the
                // saved login info matches the account that onSuccess saves.
                resultInfo.setUser_Account(account);
                UserInfoStore.getInstance(context).saveLoginInfo(resultInfo);
                return result;
            }

            @Override
            public void onSuccess(ResponseBean<LoginResultInfo> result) {
                try {
                    // save user_account to local
                    UserInfoStore.getInstance(context).saveAccount(account, areaCode);
                    // Any exception from this call or from saving the account becomes an
                    // InitializeFail event.
                    IotConnectionManager.getInstance(context);
                } catch (Exception e) {
                    EventBus.getDefault().post(new EventBusBean(EventBusMessage.IOT_CLIENT_STATE, YgSdkStatus.ConnectStatus.InitializeFail));
                    e.printStackTrace();
                }
            }
        });
    }
}
