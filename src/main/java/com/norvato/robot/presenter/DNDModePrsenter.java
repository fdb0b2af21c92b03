/*
 * Reads and writes a device's scheduled tasks and quiet-mode settings on the server, and sends a
 * 21001 instruction to the dust center, reporting to the do-not-disturb view. User name and token
 * are taken from shared preferences once in the constructor and reused for every call. All three
 * requests share one pattern: loading is shown first and success hands the server's code and
 * message to the view. Failure hides loading and reports the message. onFinish does nothing, so
 * after success, hiding the loader is left to the view.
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
import com.norvato.robot.view.uiview.DNDModeView;

public class DNDModePrsenter extends BasePresenter<DNDModeView> {


    /**
     * Used only to read the credentials while the constructor runs.
     */
    private SharedPreferencesInterface_ sharedPreferences;
    private final String userName;
    private final String token;

    public DNDModePrsenter(Context context, DNDModeView mvpView) {
        super(context, mvpView);
        sharedPreferences = ProscenicApplication.getSharedPreference();
        userName = sharedPreferences.username().get();
        token = sharedPreferences.token().get();

    }


    public void getTimetaskAndSlientmode(String devId) {
        mvpView.showLoading();
        addSubscription(apiStores.getTimetaskAndSlientmode(token, devId, userName), new ApiCallback(context) {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                mvpView.getTimetaskAndSlientmodeSucceed(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.hideLoading();
                mvpView. getDataFail(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void setTimetaskAndSlientmode(String devId,TimerTaskAndSlientModeEntity params) {
        mvpView.showLoading();
        addSubscription(apiStores.setTimetaskAndSlientmode(token, devId, userName, params), new ApiCallback(context) {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                mvpView.setTimetaskAndSlientmodeSucceed(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.hideLoading();
                mvpView. getDataFail(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void startDustCenterCmd21001(String deviceId, LDTransport21001Or21002 codeBean) {
        // Wraps the caller's payload in a transport envelope whose info type is 21001. The
        // envelope is logged as JSON before sending, which shows exactly what goes to the server.
        LDTransportBean<LDTransport21001Or21002> bean = new LDTransportBean();
        bean.setInfoType(21001);
        bean.setData(codeBean);
        LogUtils.iTag("21001 =====", JSON.toJSONString(bean));
        mvpView.showLoading();
        addSubscription(apiStores.transmitAllInstructionsCmd(token, deviceId, userName, bean) , new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                // Success reuses the settings-saved callback, so the view handles this command's
                // result the same way as a settings write.
                mvpView.setTimetaskAndSlientmodeSucceed(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.hideLoading();
                mvpView. getDataFail(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

}
