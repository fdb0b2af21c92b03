/*
 * Sends a new nickname to the backend with loading shown during the request. The view type is
 * generic, but success casts mvpView to ChangeNickNameView. Any view passed in must implement it,
 * or success throws ClassCastException.
 */
package com.norvato.robot.presenter.system;

import android.content.Context;

import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.presenter.BasePresenter;
import com.norvato.robot.view.uiview.BaseView;
import com.norvato.robot.view.uiview.ChangeNickNameView;

public class ChangeNickNamePresenter<V extends BaseView> extends BasePresenter<V> {

    public ChangeNickNamePresenter(V mView, Context context) {
        // Only the application context is kept, so the ApiCallback below receives that context,
        // not an Activity.
        super(context.getApplicationContext(),mView);
    }


    public void updateNickName(String token, String username, String nickName) {
        mvpView.showLoading();
        addSubscription(apiStores.updateNickName(token,username, nickName),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String message, Object data) {
                        ((ChangeNickNameView) mvpView).changeNickNameSuccess(code, message);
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
