/*
 * Shares a robot with another user: it shows the loading indicator, sends the caller's token,
 * type, sn, user name and recipient, passes the response object or the failure message to the
 * view, and hides the indicator in onFinish.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.view.uiview.RobotShareView;

public class RobotSharePresenter extends BasePresenter<RobotShareView> {

    private static final String TAG = "RobotSharePresenter";

    public RobotSharePresenter(Context context, RobotShareView mvpView) {
        super(context, mvpView);
    }

    /**
     * Every value comes from the caller, and nothing is read from preferences here.
     */
    public void shareRobot(String token, Integer type, String sn, String username, String to) {
        mvpView.showLoading();
        addSubscription(this.apiStores.shareD500Robot(token, type, sn, username, to),
                new ApiCallback(context) {

                    @Override
                    public void onSuccess(int code, String msg, Object object) {
                        mvpView.shareRobotSucceed(object);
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
