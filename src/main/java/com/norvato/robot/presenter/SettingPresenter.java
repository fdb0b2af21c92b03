/*
 * Wraps four server calls for the settings screen: logout, switching message receipt on or off, a
 * multipart file upload and a version check. Each method hands a request from apiStores to
 * addSubscription with an ApiCallback that forwards the server's code and message to the
 * SettingView. The first three show a loading indicator before the request and hide it in
 * onFinish; the version check runs without one.
 */
package com.norvato.robot.presenter;

import android.content.Context;
import android.util.Log;

import com.norvato.robot.bean.Result;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.view.uiview.SettingView;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SettingPresenter extends BasePresenter<SettingView> {

    public SettingPresenter(Context context, SettingView mvpView) {
        super(context, mvpView);
    }

    /**
     * Sends the logout request with a fixed false third argument; success passes both code and
     * message to logoutSuccess, while failure passes only the message to getDataFail.
     */
    public void logout(String url, String uuid) {
        mvpView.showLoading();
        addSubscription(apiStores.logout(url, uuid, false), new ApiCallback<Result>(context) {
            @Override
            public void onSuccess(int code, String msg, Result data) {
                mvpView.logoutSuccess(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
    /**
     * Follows the same loading and callback pattern as logout, but sends the new receive-messages
     * flag and reports the reply through updateRecieveMsg.
     */
    public void updateRecieveMsg(String url,String token,boolean msgReceived){
        mvpView.showLoading();
        addSubscription(apiStores.updateRecieveMsg(url,token,msgReceived), new ApiCallback<Result>(context) {
            @Override
            public void onSuccess(int code, String msg, Result data) {
                mvpView.updateRecieveMsg(code,msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }


    /**
     * 上传文件
     */
    public void upDataFile(Map<String, Object> params, RequestBody userName, MultipartBody.Part imageFile) {
        mvpView.showLoading();
        // The response body is typed as Object and never read; only the message reaches the view,
        // through dedicated success and failure callbacks rather than getDataFail.
        addSubscription(apiStores.uploadFile(params, userName, imageFile), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                Log.i(Tag, "onSuccess--------------");
                mvpView.updateFileSuccess(msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.i(Tag, "onFailure-----------");
                mvpView.updateFileFail(msg);

            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * No loading is shown, so onFinish has nothing to undo; the raw response map goes to the view
     * unparsed.
     */
    public void forceUpgrade(String token) {
        addSubscription(apiStores.forceUpgrade(token), new ApiCallback<Map<String, Object>>(context) {
            @Override
            public void onSuccess(int code, String msg, Map<String, Object> data) {
                mvpView.versionQuerySucceed(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.versionQueryFail(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
