/*
 * Loads and saves the timed-cleaning and silent-mode settings, and sends a 21001 command to a
 * device, reporting each outcome to a TimerClearView. The username and token are read from the
 * application's shared preferences once, when the presenter is built. Only startDustCenterCmd21001
 * uses those stored copies; the other methods take them as parameters that shadow the fields.
 * Loading is shown before most requests and hidden only in the failure branches, since every
 * onFinish here is empty.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.ProscenicApplication;
import com.norvato.robot.bean.LDTransport21001Or21002;
import com.norvato.robot.bean.LDTransportBean;
import com.norvato.robot.bean.TimerTaskAndSlientModeEntity;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.uiview.TimerClearView;

/*定时清扫的主逻辑*/

public class TimerClearPrsenter extends BasePresenter<TimerClearView> {
    /**
     * Field initialisers run before the constructor body, so these values are a snapshot, and this
     * instance does not see a later login or token change.
     */
    private SharedPreferencesInterface_ sharedPreferences = ProscenicApplication.getSharedPreference();
    private String userName = sharedPreferences.username().get();
    private String token = sharedPreferences.token().get();

    public TimerClearPrsenter(Context context, TimerClearView view) {
        super(context, view);
    }

    public void getTimetaskAndSlientmode(String url, String userName, String token) {
        mvpView.showLoading();
        // The API receives the token before the userName, the reverse of this method's parameter
        // order. On success hideLoading is not called here.
        addSubscription(apiStores.getTimetaskAndSlientmode(url, token, userName), new ApiCallback(context) {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                mvpView.getTimetaskAndSlientmodeSucceed(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
                mvpView.hideLoading();
            }

            @Override
            public void onFinish() {

            }
        });
    }
    /**
     * Sends the same request as above but without showing loading, so its failure branch has
     * nothing to hide.
     */
    public void getTimetaskAndSlientmode2(String url, String userName, String token) {
        addSubscription(apiStores.getTimetaskAndSlientmode(url, token, userName), new ApiCallback(context) {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                mvpView.getTimetaskAndSlientmodeSucceed(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void setTimetaskAndSlientmode(String url, String userName, String token, TimerTaskAndSlientModeEntity timerTaskAndSlientModeEntity) {
        mvpView.showLoading();
        // Unlike the getter, this call passes userName before token.
        addSubscription(apiStores.setTimetaskAndSlientmode(url, userName, token, timerTaskAndSlientModeEntity), new ApiCallback(context) {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                mvpView.setTimetaskAndSlientmodeSucceed(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
                mvpView.hideLoading();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Wraps the caller's payload in an LDTransportBean tagged with info type 21001 and sends it
     * with the stored token and username. Success is reported through the same
     * setTimetaskAndSlientmodeSucceed callback used for saving settings.
     */
    public void startDustCenterCmd21001(String deviceSn, LDTransport21001Or21002 ldTransport21001Or21002) {
        LDTransportBean ldTransportBean21001 = new LDTransportBean();
        ldTransportBean21001.setInfoType(21001);
        ldTransportBean21001.setData(ldTransport21001Or21002);
        mvpView.showLoading();
        addSubscription(apiStores.transmitAllInstructionsCmd(token, deviceSn, userName, ldTransportBean21001), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                mvpView.setTimetaskAndSlientmodeSucceed(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.hideLoading();
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
