/*
 * Sends a device's timer-task and silent-mode settings to the server by one of two routes: a
 * dedicated endpoint, or a 21001 instruction wrapped in an LDTransportBean and sent to the generic
 * transmit endpoint. The constructor reads username and token from shared preferences once, and
 * all three requests reuse them, so an existing presenter does not see a later login change. Each
 * request shows loading first. On success it reports code and message through
 * setTimetaskAndSlientmodeSucceed; on failure it hides loading and passes the message to
 * getDataFail.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.norvato.ProscenicApplication;
import com.norvato.robot.bean.LDTransport21001Or21002;
import com.norvato.robot.bean.LDTransportBean;
import com.norvato.robot.bean.TimerTaskAndSlientModeEntity;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.uiview.AddTimerView;

public class AddTimerPresenter extends BasePresenter<AddTimerView> {
    private SharedPreferencesInterface_ sharedPreferences;
    private final String userName;
    private final String token;

    public AddTimerPresenter(Context context, AddTimerView mvpView) {
        super(context, mvpView);
        sharedPreferences = ProscenicApplication.getSharedPreference();
        userName = sharedPreferences.username().get();
        token = sharedPreferences.token().get();
    }

    /**
     * Posts entity as is, without the LDTransportBean wrapper the 21001 methods use.
     */
    public void setTimetaskAndSlientmode(final String deviceSn, TimerTaskAndSlientModeEntity entity) {
        mvpView.showLoading();
        addSubscription(apiStores.setTimetaskAndSlientmode(token, deviceSn, userName, entity),
                new ApiCallback<Object>(context) {

                    @Override
                    public void onSuccess(int code, String msg, Object content) {
                        // Only the failure path calls hideLoading and onFinish is empty, so on
                        // success the loading state is left to setTimetaskAndSlientmodeSucceed.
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

    /*
     * 启动集尘座定时和静音模式 21001
     */
    public void startDustCenterCmd21001(String deviceSn, TimerTaskAndSlientModeEntity data) {
        // Info type 21001 tells the generic transmit endpoint which instruction the data carries;
        // the log line prints the same bean serialized with fastjson.
        LDTransportBean<TimerTaskAndSlientModeEntity> transport21001 = new LDTransportBean<>();
        transport21001.setInfoType(21001);
        transport21001.setData(data);
        LogUtils.iTag("21001 =====", JSON.toJSONString(transport21001));
        mvpView.showLoading();
        addSubscription(apiStores.transmitAllInstructionsCmd(token, deviceSn, userName, transport21001),
                new ApiCallback<Object>(context) {

                    @Override
                    public void onSuccess(int code, String msg, Object content) {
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

    /**
     * Overload for the LDTransport21001Or21002 payload; the wrapper, info type, endpoint and
     * callbacks match the overload above, and only the data type differs.
     */
    public void startDustCenterCmd21001(String deviceSn, LDTransport21001Or21002 data) {
        LDTransportBean<LDTransport21001Or21002> transport21001 = new LDTransportBean<>();
        transport21001.setInfoType(21001);
        transport21001.setData(data);
        LogUtils.iTag("21001 =====", JSON.toJSONString(transport21001));
        mvpView.showLoading();
        addSubscription(apiStores.transmitAllInstructionsCmd(token, deviceSn, userName, transport21001),
                new ApiCallback<Object>(context) {

                    @Override
                    public void onSuccess(int code, String msg, Object content) {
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
