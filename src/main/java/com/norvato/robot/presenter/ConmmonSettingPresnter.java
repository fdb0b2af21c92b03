/*
 * Drives the common-settings screen. It polls the robot's upgrade status every 3 seconds on a
 * single scheduled thread, requests an upgrade, and sends one-off commands: a status query, a
 * 21020 switch, a map reset and a dust-center frequency. Polling begins with
 * stratQueryVersionStatu and lasts until endQueryVersionStatu is called. executorService, token
 * and userName are not declared here and come from the parent class. Several command methods leave
 * every callback empty, so the view hears nothing about their outcome.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.robot.bean.LDTransportBean;
import com.norvato.robot.bean.Result;
import com.norvato.robot.bean.RoborInfo;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.view.uiview.CommonSettingView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 常用设置
 */
public class ConmmonSettingPresnter extends BobotInfoQueryPresnter<CommonSettingView> {

    public ConmmonSettingPresnter(Context context, CommonSettingView commonSettingView) {
        super(context, commonSettingView);
    }

    /**
     * 开始查询版本
     */
    public void stratQueryVersionStatu(final String sn) {
        // Shutting down the previous executor first means a second start replaces the old poller
        // instead of running two side by side.
        if (executorService != null) {
            executorService.shutdownNow();
        }
        executorService = Executors.newSingleThreadScheduledExecutor();
        // The first query runs 3 seconds after start and then every 3 seconds. It runs on the
        // executor's own thread, not on the caller's thread.
        executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                queryVersionStatu(sn);
            }
        }, 3, 3, TimeUnit.SECONDS);
    }

    /**
     * 停止查询升级
     */
    public void endQueryVersionStatu() {
        // This leaves the field pointing at a shut-down executor, and the next start replaces it.
        // Calling stop before any start does nothing.
        if (executorService != null) {
            executorService.shutdownNow();
        }
    }


    /**
     * 查询版本状态
     *
     * @param sn
     */
    private void queryVersionStatu(String sn) {
        // Unlike upgradeRoborVersion, this query shows no loading indicator and its onFinish is
        // empty.
        addSubscription(apiStores.queryVersionStatu(token, userName, sn), new ApiCallback<RoborInfo>(context) {
            @Override
            public void onSuccess(int code, String msg, RoborInfo roborInfo) {
                mvpView.queryVersionStatuSuccess(code, msg, roborInfo);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.queryVersionStatuFailure(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 升级机器版本
     *
     * @param sn      机器序列号
     * @param version 版本号
     * @param force   是否强制升级
     */
    public void upgradeRoborVersion(String sn, int version, boolean force) {
        mvpView.showLoading();
        addSubscription(apiStores.upgradeRoborVersion(token, userName, sn, version, force), new ApiCallback<Result>(context) {
            @Override
            public void onSuccess(int code, String msg, Result data) {
                // The Result payload is dropped, and the view receives only the code and message.
                mvpView.updateRoborVersionSuccess(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.updateRoborVersionFailure(code, msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * 查询机器状态
     *
     * @param sn
     */
    public void getLDSRobotStatus(String sn) {
        mvpView.showLoading();
        addSubscription(apiStores.getLDSRobotStatus(token, sn, userName), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object model) {

            }


            @Override
            public void onFailure(int code, String msg) {
                // Of this method's callbacks, only failure reaches the view.
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 发送 21020 开关命令
     *
     * @param sn
     * @param markInfo
     */
    public void setVoiceLightAndReboot(String sn, int markInfo) {
        // markInfo is sent unchanged, and every callback is empty, so the outcome never reaches
        // the view.
        addSubscription(apiStores.volOpenOrCloseCmd21020(token, sn, userName, markInfo), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object model) {

            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 重置地图
     *
     * @param sn
     */
    public void setResetMap(String sn) {
        mvpView.showLoading();
        // The map reset reuses the setVoiceLightAndReboot endpoint with the command "delCurMap"
        // and value 0.
        addSubscription(apiStores.setVoiceLightAndReboot(token, sn, userName, "delCurMap", 0), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object model) {
            }

            @Override
            public void onFailure(int code, String msg) {
                // This method hides the loading indicator only on failure.
                mvpView.hideLoading();
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 设置集尘中心频率
     */
    public void autoDustCenterFreq(String sn, int type) {
        // Builds an infoType 21024 payload for the generic transmit endpoint. For example, type 2
        // produces data {"cmd":"dustCenterFreq","value":2}.
        LDTransportBean<Object> model = new LDTransportBean<>();
        Map<String, Object> data = new HashMap<>();
        data.put("cmd", "dustCenterFreq");
        data.put("value", type);
        model.setInfoType(21024);
        model.setData(data);
        addSubscription(apiStores.transmitAllInstructionsCmd(token, sn, userName, model), new ApiCallback<Result>(context) {
            @Override
            public void onSuccess(int code, String msg, Result result) {

            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onFinish() {

            }
        });

    }
}
