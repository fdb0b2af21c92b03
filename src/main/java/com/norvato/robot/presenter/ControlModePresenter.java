/*
 * Asks the server to open control mode for a robot and arms a 5-second timeout. The presenter
 * itself is the timeout Runnable posted to its Handler. Success reports the robot online, and
 * failure code -1 reports it offline. Neither callback cancels the timer; only closeLink removes
 * it before it fires. When the timer fires, run() reports a link timeout and calls onUnsubscribe.
 */
package com.norvato.robot.presenter;

import android.content.Context;
import android.os.Handler;

import com.norvato.ProscenicApplication;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.uiview.ControlView;

public class ControlModePresenter extends BasePresenter<ControlView> implements Runnable {

    private static int TIMEOUT = 5 * 1000;

    private SharedPreferencesInterface_ sharedPreferences;
    private Handler handler = new Handler();
    /**
     * 账号
     */
    private final String userName;

    /**
     * token
     */
    private final String token;


    public ControlModePresenter(Context context, ControlView controlView) {
        // The application context is passed up in place of the given context.
        super(context.getApplicationContext(), controlView);
        sharedPreferences = ProscenicApplication.getSharedPreference();
        userName = sharedPreferences.username().get();
        token = sharedPreferences.token().get();
    }

    /**
     * 开启操控模式
     */
    public void isOpenControlMode(String sn) {
        // The timer is armed before the request is subscribed, so a slow or hanging request still
        // ends in linkTimeOut.
        handler.postDelayed(this, TIMEOUT);
        addSubscription(apiStores.isOpenControlMode(token, userName, sn), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                mvpView.onCmdRobotOnline(true);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure codes other than -1 are ignored and leave the timer running.
                if (code == -1) {
                    mvpView.onCmdRobotOnline(false);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 关闭通信连接
     */
    public void closeLink() {
        handler.removeCallbacks(this);
    }


    @Override
    public void run() {
        mvpView.linkTimeOut();
        handler.removeCallbacks(this);
        // After notifying the view, the presenter calls the base onUnsubscribe, so a request still
        // in flight is abandoned.
        onUnsubscribe();
    }
}
