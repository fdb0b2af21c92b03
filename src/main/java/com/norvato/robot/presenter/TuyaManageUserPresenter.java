/*
 * Lists the users a device is shared with and removes one of them, through two server calls. Both
 * show loading first, hide it in onFinish and send any failure message to getDataFail. A deletion
 * reports only success, and getShareUsers is not called again here afterwards.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.robot.bean.ShareUsers;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.view.uiview.TuyaManageUserView;

import java.util.List;

/**
 * 管理用户
 */
public class TuyaManageUserPresenter extends BasePresenter<TuyaManageUserView> {

    public TuyaManageUserPresenter(Context context, TuyaManageUserView mvpView) {
        super(context, mvpView);
    }


    public void getShareUsers(String token, String username, String deviceSn) {
        mvpView.showLoading();
        addSubscription(apiStores.getShareUsers(token, username, deviceSn), new ApiCallback<List<ShareUsers>>(context) {
            @Override
            public void onSuccess(int code, String msg, List<ShareUsers> shareList) {
                mvpView.getShareUsersSucceed(shareList);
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

    public void deleteShareUsers(String token, String username, String deviceSn, String userId) {
        mvpView.showLoading();
        // A raw ApiCallback, so the response body arrives as a plain Object and is ignored.
        addSubscription(apiStores.deleteShareUsers(token, username, deviceSn, userId), new ApiCallback(context) {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                mvpView.deleteShareUsersSucceed();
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


}
