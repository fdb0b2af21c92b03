/*
 * Submits one feedback entry to the backend and reports the result to the view. Loading is shown
 * before the request and hidden in onFinish. Success casts mvpView to QuestionView, so the view
 * must implement it.
 */
package com.norvato.robot.presenter.system;

import android.content.Context;

import com.norvato.robot.bean.dto.QuestionDto;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.presenter.BasePresenter;
import com.norvato.robot.view.uiview.BaseView;
import com.norvato.robot.view.uiview.QuestionView;

/**
 * 意见反馈
 */
public class QuestionPresenter<V extends BaseView> extends BasePresenter<V> {

    public QuestionPresenter(V mView, Context context) {
        // The application context is stored, so the presenter holds no reference to the calling
        // Activity through this field.
        super(context.getApplicationContext(), mView);
    }


    public void add(String token,String username,QuestionDto questionDto) {
        mvpView.showLoading();
        addSubscription(apiStores.questionAdd(token,username, questionDto),
                new ApiCallback(context) {
                    // Code and message are passed through unchanged; the returned data is ignored.
                    @Override
                    public void onSuccess(int code, String message, Object data) {
                        ((QuestionView) mvpView).questionAddSuccess(code, message);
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
