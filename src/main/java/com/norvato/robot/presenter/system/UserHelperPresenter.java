/*
 * Loads the help entries for the app's current language and passes them to the view. Loading is
 * shown before the request and hidden in onFinish. Both success and failure cast mvpView to
 * UserHelperView.
 */
package com.norvato.robot.presenter.system;

import android.content.Context;

import com.norvato.robot.bean.dto.HelpDto;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.presenter.BasePresenter;
import com.norvato.robot.util.LanguageUtil;
import com.norvato.robot.view.uiview.BaseView;
import com.norvato.robot.view.uiview.UserHelperView;

import java.util.List;

public class UserHelperPresenter<V extends BaseView> extends BasePresenter<V> {
    public UserHelperPresenter(Context context, V mView) {
        super(context,mView);

    }


    public void getHelpList() {
        mvpView.showLoading();
        // The language code is read each time the method runs, so a language change takes effect
        // on the next call.
        addSubscription(apiStores.getHelpList(LanguageUtil.getCurrentLanguageCode()),
                new ApiCallback<List<HelpDto>>(context) {
                    @Override
                    public void onSuccess(int code, String message, List<HelpDto> helpDtos) {
                        ((UserHelperView) mvpView).getHelpList(code, message, helpDtos);
                    }

                    // Failure casts to UserHelperView too, although getDataFail is also reachable
                    // through the base view.
                    @Override
                    public void onFailure(int code, String msg) {
                        ((UserHelperView) mvpView).getDataFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }

                });
    }

}
