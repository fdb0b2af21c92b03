/*
 * Loads the share messages received by the logged-in user and sends the user's accept-or-decline
 * answer for a shared robot back to the server. The user name and token are read from shared
 * preferences once, in the constructor, and reused by both requests. Each request shows the view's
 * loading state first, then reports success or failure to the view and hides loading in onFinish.
 */
package com.norvato.robot.presenter.system.message;

import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.norvato.ProscenicApplication;
import com.norvato.robot.bean.MessageReceived;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.presenter.BasePresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.uiview.system.message.MessageReceivedView;

public class MessageReceivedPresenter extends BasePresenter<MessageReceivedView> {
    private static final String TAG = "RobotSharePresenter";

    private SharedPreferencesInterface_ sharedPreferences;
    /**
     * Both fields are final and set only at construction, so a later login or token refresh in
     * preferences is not seen by an existing presenter.
     */
    private final String userName;
    private final String token;

    public MessageReceivedPresenter(Context context, MessageReceivedView mvpView) {
        super(context, mvpView);
        sharedPreferences = ProscenicApplication.getSharedPreference();
        userName = sharedPreferences.username().get();
        token = sharedPreferences.token().get();
    }

    /**
     * 获取分享消息
     */
    public void getShareMessage(Integer type, Integer pageNum, Integer pageSize) {
        // Hidden again only in the callback's onFinish, so each showLoading here is paired with
        // that single hideLoading.
        mvpView.showLoading();
        addSubscription(apiStores.getShareMessage(token,type,userName, pageNum, pageSize), new ApiCallback<MessageReceived>(context) {
            @Override
            public void onSuccess(int code, String message, MessageReceived data) {
                //1.0 请求成功
                Constant.messageLogger.debug(GsonUtils.toJson(data));
                // The parsed MessageReceived goes to the view unchanged; the JSON log line above
                // is only for debugging.
                mvpView.getShareMessageSucceed(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                //2.0 请求失败
                Constant.messageLogger.debug("msg = {}", msg);
                // Failure passes only the message text on; the code is logged nowhere and dropped.
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

        });
    }

    /**
     * 接受共享人分享消息之后，回馈给服务器的接口
     */
    public void shareRobotAffirm(Integer shareId, Integer receiveUserNameId, Boolean flag) {
        mvpView.showLoading();
        // A raw ApiCallback is used because the reply body is ignored: success only tells the view
        // the answer was accepted.
        addSubscription(apiStores.shareRobotAffirm(token,shareId, receiveUserNameId, userName, flag), new ApiCallback(context) {
            @Override
            public void onSuccess(int code, String message, Object data) {
                //1.0 请求成功
                mvpView.shareRobotAffirmSucceed();
            }

            @Override
            public void onFailure(int code, String msg) {
                //2.0 请求失败
                Constant.messageLogger.debug("msg = {}", msg);
                // Uses the same getDataFail view method as the message list request, so the view
                // cannot tell which request failed.
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

        });
    }
}
