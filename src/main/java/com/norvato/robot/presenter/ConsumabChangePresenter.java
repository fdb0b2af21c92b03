/*
 * Sends the 21016 consumable-change command for a robot, passing a map of item names to values.
 * Success and failure reach the view with no code, message or loading indicator. The credentials
 * are read once in the constructor.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.ProscenicApplication;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.view.uiview.ConsumabChangeView;

import java.util.Map;

/**
 * 耗材更换页面
 */

public class ConsumabChangePresenter extends BasePresenter<ConsumabChangeView> {

    /**
     * token
     */
    private final String token;
    /**
     * 账号
     */
    private final String username;

    public ConsumabChangePresenter(Context context, ConsumabChangeView consumabChangeView) {
        super(context, consumabChangeView);
        token = ProscenicApplication.getSharedPreference().token().get();
        username = ProscenicApplication.getSharedPreference().username().get();
    }

    /**
     * acmd is forwarded unchanged, and the response body is ignored.
     */
    public void changeConsumabCmd21016(String sn, Map<String, Integer> acmd) {
        addSubscription(apiStores.changeConsumabCmd21016(token, sn, username, acmd), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object model) {
                mvpView.changeConsumabSucceed();
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.changeConsumabFailure();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
