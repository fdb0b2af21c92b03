/*
 * Loads the license agreement text in the app's current language and passes it to the view; the
 * view must be a LiscenseView for the casts in the callbacks to succeed.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.util.LanguageUtil;
import com.norvato.robot.view.uiview.BaseView;
import com.norvato.robot.view.uiview.LiscenseView;

/**
 * @describe 许可协议 Presenter
 */
public class LiscensePresenter<V extends BaseView> extends BasePresenter<V> {
    public LiscensePresenter(V mvpView, Context context) {
        // The application context is passed to the base presenter instead of the caller's context.
        super(context.getApplicationContext(), mvpView);
    }

    /**
     * @describe 获取许可协议
     */
    public void getLiscense() {
        mvpView.showLoading();
        // The language code is read when the request is made, so a language change takes effect on
        // the next call.
        addSubscription(apiStores.getLiscense(LanguageUtil.getCurrentLanguageCode()), new ApiCallback(context) {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                ((LiscenseView) mvpView).getLiscenseSuccess(code, msg,data );
            }

            @Override
            public void onFailure(int code, String msg) {
                ((LiscenseView) mvpView).getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
