/*
 * Logs an account in on a background thread and logs it out, keeping the stored login data and the
 * shared IoT session in step. On login, a null result or a request result other than "success"
 * (compared case-insensitively) goes to onFail and leaves the store and session unchanged.
 * Otherwise the old session is released, the new result and account are stored, a session is built
 * and onSuccess runs, all on that thread.
 */
package com.soltavan.sdk.manager;

import android.content.Context;

import com.soltavan.sdk.CallBack.AccountCallBack;
import com.soltavan.sdk.mode.LoginResultInfo;
import com.soltavan.sdk.utils.CloudRequests;
import com.soltavan.sdk.utils.UserInfoStore;

public class AccountManager {

    public static void login(final Context context, final String account, final String regionCode, final AccountCallBack loginCallBack) {

        new Thread((new Runnable() {
            @Override
            public void run() {
                LoginResultInfo loginResult = CloudRequests.login(regionCode, account);
                if (loginResult == null) {
                    loginCallBack.onFail("loginResult is null");
                    return;
                }
                if (!loginResult.getRequest_Result().equalsIgnoreCase("success")) {
                    loginCallBack.onFail(loginResult.getFail_Reason());
                    return;
                }
                //这个很重要，登陆之前需要结束之前的联接
                IotConnectionManager.release(true);
                // This must come before getInstance, because getInstance reads the login result
                // back from this store.
                UserInfoStore.getInstance(context).saveLoginResult(loginResult);
                UserInfoStore.getInstance(context).saveAccount(account, regionCode);
                IotConnectionManager.getInstance(context);
                loginCallBack.onSuccess();
            }
        }), "login_manager_thread").start();
    }

    public static void loginOut(Context context) {
        UserInfoStore.getInstance(context).clear();
        IotConnectionManager.release(true);
    }
}
