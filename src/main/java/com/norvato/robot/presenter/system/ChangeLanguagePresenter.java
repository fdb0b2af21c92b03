/*
 * Sends the user's chosen default language to the backend. Loading is shown before the request and
 * hidden in onFinish. Success or the failure message is passed to the view.
 */
package com.norvato.robot.presenter.system;

import android.content.Context;

import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.presenter.BasePresenter;
import com.norvato.robot.view.uiview.ChangeLanguageView;

public class ChangeLanguagePresenter extends BasePresenter<ChangeLanguageView> {
    public ChangeLanguagePresenter(Context context, ChangeLanguageView mView) {
        super(context, mView);
    }

    /**
     * 修改用户默认语言
     *
     * @param language
     */
    public void modifyUserDefaultLanguage(String token,String account, String language) {
        mvpView.showLoading();
        // The API takes the language before the account, which is the reverse of this method's
        // parameter order.
        addSubscription(apiStores.modifyUserDefaultLanguage(token,language,account),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String message, Object data) {
                        // Success ignores the returned code, message and data.
                        mvpView.modifyUserDafaultLanguageSucceed();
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
