/*
 * Runs the robot-binding flow. A 100-second countdown reports progress once a second. A bind
 * request is sent, and the binding result is polled each second until it reports validated. Two
 * seconds after a successful bind, a delayed notice goes to the view. All timing goes through one
 * Handler, and the countdown is posted from the constructor, so it starts as soon as the presenter
 * exists. token, username and sn must be set through the setters before stratBindingResult or
 * bindRobot. The file also handles logout and log upload; a failed upload records the sn and
 * restarts the upload task.
 */
package com.norvato.robot.presenter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.bean.Result;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.uiview.ConnectView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 连接接口集合
 */
public class ConnectPresenter extends BasePresenter<ConnectView> {
    /**
     * Handler() binds to the Looper of the thread that constructs this presenter, and all three
     * runnables run there.
     */
    private Handler handler = new Handler();
    /**
     * 连接超时时间s
     */
    private static final int TIME_OUT = 100;
    /**
     * 配网超时时间ST
     */
    private static final int TIME_OUT_CONNECT = 20;

    /**
     * One countdown tick lasts 1000 ms. TIME_OUT_ALL_SEC starts at TIME_OUT (100) and drops by one
     * per tick, so the timeout fires after about 100 seconds.
     */
    private static final int TIME_SEC = 1 * 1000;
    // s
    private int TIME_OUT_ALL_SEC = TIME_OUT;

    /**
     * Set only when the bind request succeeds. The countdown checks it before reporting a timeout
     * failure.
     */
    private boolean isBindOK = false;

    private int outtime;
    /**
     * timeOu_code is the failure code reported on timeout. sn_code is the code reported when
     * bindRobot is called with an empty sn.
     */
    private int timeOu_code = 100;
    private int sn_code = 99;

    private String token;
    private String sn;
    private String username;
    /**
     * Filled from each poll response. Once true, the poll loop reports to the view and stops
     * rescheduling.
     */
    private boolean validated;

    public ConnectPresenter(Context context, ConnectView bindingView) {
        super(context, bindingView);
        // A delay of 0 makes the first tick run at once. That tick takes the counter from 100 to
        // 99 and reports progress 1.
        handler.postDelayed(timeOutAllRun, 0);
    }

    /**
     * 设置token
     *
     * @param token 用户凭证
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 设置user
     *
     * @param user 用户名
     */
    public void setUsername(String user) {
        this.username = user;
    }

    /**
     * 设置Sn
     */
    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * After k ticks the counter is 100-k and the reported progress is k. On the 100th tick the
     * counter reaches 0: progress 100 is reported, a timeout failure is sent if the bind has not
     * succeeded, and all runnables are removed.
     */
    Runnable timeOutAllRun = new Runnable() {
        @Override
        public void run() {
            TIME_OUT_ALL_SEC--;
            if (TIME_OUT_ALL_SEC <= 0) {
                mvpView.onProgress(TIME_OUT);
                if (!isBindOK) {
                    Constant.ldsBindLogger.debug("step4 >>>> " + "onFailure binding  code =  {} ,msg = {} ", timeOu_code, context.getResources().getString(R.string.pc_bind_time_out));
                    mvpView.onBindFailure(timeOu_code, context.getResources().getString(R.string.pc_bind_time_out));
                }

                // Ending here also cancels the result poll and the delayed bind-over notice.
                endBindingResult();
            } else {
                mvpView.onProgress(TIME_OUT - TIME_OUT_ALL_SEC);
                handler.postDelayed(this, TIME_SEC);
            }
        }
    };

    /**
     * 开始结果轮询
     */
    public void stratBindingResult() {
        // The first poll runs one second after this call.
        handler.postDelayed(runnable, TIME_SEC);
    }

    /**
     * 轮询配网结果
     */
    private void bindingResult() {
        Constant.ldsBindLogger.debug("step3 >>> " + "appInit/bindingResult -----------");
        addSubscription(apiStores.bindingResult(token, username, sn), new ApiCallback<Map<String, Boolean>>(context) {
            @Override
            public void onSuccess(int code, String msg, Map<String, Boolean> model) {
                // The Boolean is unboxed into a boolean, so a response map without "validated"
                // throws a NullPointerException here.
                validated = model.get("validated");
                Constant.ldsBindLogger.debug("step3 >>>> " + "appInit/bindingResult  onSuccess model =  {} ", JSON.toJSONString(model));
            }

            @Override
            public void onFailure(int code, String msg) {
                Constant.ldsBindLogger.debug("step3 >>>> " + "appInit/bindingResult  onFailure  code = {} , msg =  {} ", code, msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!validated) {
                // Each tick fires a new request without waiting for the last one. The flag it sets
                // is read on the next tick, one second later.
                bindingResult();
                handler.postDelayed(this, TIME_SEC);
            } else {
                handler.removeCallbacks(this);
                // The runnable is not reposted in this branch, so polling ends here and the view
                // receives true.
                mvpView.bindingResultSucced(validated);

            }
        }
    };

    Runnable runBindOver = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);
            // Runs two seconds after a successful bind and fires only once.
            mvpView.onBindSuccedDelay();
        }
    };


    /**
     * 机器绑定
     *
     * @param type     机器类型
     * @param model    机器型号
     * @param jump     跳转标识
     * @param bindname 机器别名
     * @param code     选填
     */
    public void bindRobot(String type, String model, String bindname, String jump, String code) {

        if (Utils.isStringEmpty(sn)) {
            // With an empty sn no request is sent and code 99 is reported, but the countdown keeps
            // running.
            mvpView.onBindFailure(sn_code, context.getResources().getString(R.string.pc_data_transfer_fail));
            Constant.ldsBindLogger.debug("step34>>>> " + "appInit/binding sn is null  Fail  =  {} ", context.getResources().getString(R.string.pc_data_transfer_fail));
        } else {


            Map<String, Object> map = new HashMap<>();
            map.put("username", username);
            map.put("sn", sn);
            map.put("type", type);
            map.put("model", model);
            map.put("bindingName", bindname);
            map.put("jump", jump);
            // The optional code is sent only when it is non-empty.
            if (!Utils.isStringEmpty(code)) {
                map.put("code", code);
            }
            Constant.ldsBindLogger.debug("step4 >>>> " + "appInit/binding 入参 param =  {} ", map);
            addSubscription(apiStores.binding(token, map), new ApiCallback<Map<String, Integer>>(context) {
                @Override
                public void onSuccess(int code, String msg, Map<String, Integer> model) {
                    Constant.ldsBindLogger.debug("step4 >>>> " + "onSuccess binding  model =  {} ", JSON.toJSONString(model));
                    isBindOK = true;
                    // Success stops the countdown before notifying the view, so no timeout failure
                    // can follow. The bind-over notice is queued 2000 ms later.
                    handler.removeCallbacks(timeOutAllRun);
                    mvpView.onBindSucced(code, msg);
                    handler.postDelayed(runBindOver, TIME_SEC * 2);
                }

                @Override
                public void onFailure(int code, String msg) {
                    Constant.ldsBindLogger.debug("step4 >>>> " + "onFailure binding  code =  {} ,msg = {} ", code, msg);
                    // Failure also stops the countdown, so the view receives this failure and not
                    // a later timeout.
                    handler.removeCallbacks(timeOutAllRun);
                    mvpView.onBindFailure(code, msg);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * 停止配网轮询
     */
    public void endBindingResult() {
        // Removes all three runnables. Calling this again has no further effect.
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.removeCallbacks(timeOutAllRun);
            handler.removeCallbacks(runBindOver);
        }
    }

    /**
     * @param userName
     * @param token
     */
    public void logout(String userName, String token) {
        mvpView.showLoading();
        // The credentials come from the arguments, not from the fields set by the setters, and the
        // third argument is always false.
        addSubscription(apiStores.logout(userName, token, false), new ApiCallback<Result>(context) {
            @Override
            public void onSuccess(int code, String msg, Result data) {
                mvpView.logoutSuccess(msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.logoutFailure(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }


    /**
     * 上传日志文件
     */
    public void updateLogFiles(Map<String, String> map, RequestBody requestBody, List<MultipartBody.Part> parts) {
        addSubscription(apiStores.uploadFiles(map, requestBody, parts), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object appVersion) {
                Log.i(Tag, "onSuccess--------------");
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.i(Tag, "onFailure-----------code = " + code);
                // On upload failure, this presenter's sn is stored as the failed sn and the shared
                // upload task is started again. If setSn was never called, sn is null here.
                ProscenicApplication.getSharedPreference().failedSn().put(sn);
                ProscenicApplication.startLogUploadTask();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
