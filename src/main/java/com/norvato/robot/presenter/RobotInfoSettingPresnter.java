/*
 * Adds a robot info update to the query presenter it extends. The view is cast to RobotSettingView
 * once in the constructor, so a view of any other type fails there. updateRobotInfo shows loading,
 * sends the body for the given lot, reports only the code and message on success, and hides
 * loading in onFinish.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.robot.bean.Result;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.view.uiview.BaseView;
import com.norvato.robot.view.uiview.RobotSettingView;

import java.util.Map;

public class RobotInfoSettingPresnter<V extends BaseView> extends BobotInfoQueryPresnter<V> {

    private RobotSettingView settingView;

    public RobotInfoSettingPresnter(Context mCtx, V view) {
        super(mCtx, view);
        settingView = (RobotSettingView) view;
    }

    public void updateRobotInfo(String lot, Map<String,Object> body) {
        settingView.showLoading();
        addSubscription(apiStores.updateBindingNameAndRoomName(lot, body), new ApiCallback<Result>(context) {
            @Override
            public void onSuccess(int code, String message, Result response) {
                settingView.updateRobotInfoSuccess(code, message);
            }

            @Override
            public void onFailure(int code, String msg) {
                settingView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                settingView.hideLoading();
            }
        });
    }

}
