/*
 * Requests a token for an id from the initialization screen and hands the code, message and user
 * info, or the failure, to the view; the view must be an InitLizeView or the casts in the
 * callbacks fail.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.robot.bean.UserInfo;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.view.uiview.BaseView;
import com.norvato.robot.view.uiview.InitLizeView;

/** 初始化页面的 Prsenter
 * @param <V>
 *
 *
 */
public class InitlizePresenter<V extends BaseView> extends  BasePresenter<V> {

    public InitlizePresenter(Context context, V mvpView) {
        // The application context is passed to the base presenter instead of the caller's context.
        super(context.getApplicationContext() , mvpView);
    }

    /**
     * 获取 token
     * @param id
     */
    public void getToken(String id){
        addSubscription(apiStores.getToken(id), new ApiCallback<UserInfo>(context) {

            @Override
            public void onSuccess(int code, String msg, UserInfo content) {
                ((InitLizeView) mvpView).resultSucceedToken(code, msg,content);
            }

            @Override
            public void onFailure(int code, String msg) {
                ((InitLizeView) mvpView).resultFailureToken(code, msg);
            }

            // No loading indicator is shown for this request, so nothing needs hiding when it
            // finishes.
            @Override
            public void onFinish() {

            }
        });
    }


}
