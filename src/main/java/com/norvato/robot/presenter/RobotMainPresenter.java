/*
 * Presenter that turns robot-screen actions into calls on the inherited apiStores client. Each
 * call is registered with addSubscription, and its ApiCallback forwards the outcome to the
 * RobotMainView. The user name and token are read once from shared preferences in the constructor
 * and sent with most requests. The sn and jump fields are set from outside and read by the
 * parameterless commands and by the online-state poll. Three timers run here: a Handler loop that
 * checks online state every second, an executor that resends the path position every two seconds,
 * and another that queries version status every three seconds; each keeps running until its own
 * stop method is called.
 */
package com.norvato.robot.presenter;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.norvato.ProscenicApplication;
import com.norvato.robot.activity.robot.D500.RobotMainActivity;
import com.norvato.robot.bean.AddressEntity;
import com.norvato.robot.bean.LDTransport3000;
import com.norvato.robot.bean.LDTransportBean;
import com.norvato.robot.bean.LDTransportCmds;
import com.norvato.robot.bean.Result;
import com.norvato.robot.bean.RoborInfo;
import com.norvato.robot.bean.Type21004Cmd;
import com.norvato.robot.bean.UserInfo;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.uiview.RobotMainView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RobotMainPresenter extends BasePresenter<RobotMainView> {
    private SharedPreferencesInterface_ sharedPreferences;
    /**
     * Read once in the constructor and final, so a user name or token stored later is not seen by
     * this instance.
     */
    private final String userName;
    private final String token;
    /**
     * Supplied by the caller and used only for PollRunnable, so the online poll runs on the thread
     * of this Handler's Looper.
     */
    private Handler handler;
    /**
     * Runs the path-position poll; onStartPollPathPos creates a new one when this is null or has
     * been shut down, because a shut-down executor rejects new tasks.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Runs the version-status poll; stratQueryVersionStatu replaces it on every call after
     * shutting down the previous one.
     */
    private ScheduledExecutorService executorService;
    /**
     * The runnable most recently posted by pollOnLineState; stopPollOnlineState removes exactly
     * this instance from the handler.
     */
    private PollRunnable pollRunnable;
    private RobotMainActivity activity;

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    /**
     * Read by PollRunnable on every tick: "M7_MAX_2" or "M7_PRO" selects queryRoborOnlineState2,
     * and any other value, including null, selects queryRoborOnlineState.
     */
    private String jump;
    /**
     * Robot serial used by the parameterless commands (Ymop, Ymop2, depthTotalClean,
     * selectAreaClear, smratAreaClear, updataWaterSize, startDustCenterCmd21024) and by the
     * path-position poll; methods that take an sn argument ignore this field.
     */
    private String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * User name and token are taken from preferences here, before any request, so every request
     * this presenter builds carries the values stored at construction time.
     */
    public RobotMainPresenter(Context context, RobotMainView view, Handler handler) {
        super(context, view);
        sharedPreferences = ProscenicApplication.getSharedPreference();
        this.userName = sharedPreferences.username().get();
        this.token = sharedPreferences.token().get();
        this.handler = handler;
    }

    /**
     * Exchanges a code for a UserInfo and routes both outcomes to the view's token callbacks;
     * nothing runs on finish.
     */
    public void getToken(String code) {
        addSubscription(this.apiStores.getToken(code),
                new ApiCallback<UserInfo>(context) {
                    @Override
                    public void onSuccess(int code, String msg, UserInfo object) {
                        mvpView.resultSucceedToken(code, msg, object);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.resultFailureToken(code, msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Asks for a socket address for the given number, sn and imei and passes the AddressEntity or
     * the failure to the view.
     */
    public void getSockAddr(String number, String sn, String imei) {
        addSubscription(this.apiStores.getSockAddr(number, sn, imei),
                new ApiCallback<AddressEntity>(context) {

                    @Override
                    public void onSuccess(int code, String msg, AddressEntity object) {
                        mvpView.resultSucceedSockAddr(code, msg, object);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.resultFailureSockAddr(code, msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Does nothing when no poll was ever started; removing the pending post ends the loop, because
     * PollRunnable re-posts itself only while it runs.
     */
    public void stopPollOnlineState() {
        if (pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
        }
    }

    /**
     * The first check runs one second after this call and then repeats every second; the token and
     * sn given here are stored in the runnable, not taken from the fields.
     */
    public void pollOnLineState(String token, String sn) {
        pollRunnable = new PollRunnable(token, sn);
        handler.postDelayed(pollRunnable, 1000);
    }

    /**
     * Reports a Boolean result to resultRobotOnlineSucceed; any failure message goes to
     * resultRobotOnlineFailure.
     */
    public void queryRoborOnlineState(String token, String sn) {
        addSubscription(this.apiStores.queryRoborOnlineState(token, sn),
                new ApiCallback<Boolean>(context) {

                    @Override
                    public void onSuccess(int code, String msg, Boolean object) {
                        mvpView.resultRobotOnlineSucceed(object);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.resultRobotOnlineFailure(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Same view callbacks as queryRoborOnlineState, but the success value passed on is an
     * AddressEntity instead of a Boolean.
     */
    public void queryRoborOnlineState2(String token, String sn) {
        addSubscription(this.apiStores.queryRoborOnlineState2(token, sn),
                new ApiCallback<AddressEntity>(context) {

                    @Override
                    public void onSuccess(int code, String msg, AddressEntity object) {
                        mvpView.resultRobotOnlineSucceed(object);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.resultRobotOnlineFailure(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Sends CMD_PAUSE_OR_CONTINUE with "continue", identified by user name instead of token.
     * Success marks the robot online; failure marks it offline only for code -1, and other failure
     * codes leave the view unchanged. Most command methods below follow this same reporting rule.
     */
    public void startReClear(String sn) {
        addSubscription(this.apiStores.pauseOrContinue(userName, sn, Constant.CMD_PAUSE_OR_CONTINUE, "continue"),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {
                        mvpView.onCmdRobotOnline(true);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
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
     * Sends CMD_PAUSE_OR_CONTINUE with "pause" through apiStores.startClear, using user name and
     * sn; online reporting follows the rule in startReClear.
     */
    public void pauseOrContinue(String sn) {
        addSubscription(this.apiStores.startClear(userName, sn, Constant.CMD_PAUSE_OR_CONTINUE, "pause"),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {
                        mvpView.onCmdRobotOnline(true);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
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
     * The body map holds only the user name, while token and sn travel as separate arguments; no
     * clean mode is sent.
     */
    public void startClear(String sn) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", userName);
        addSubscription(this.apiStores.startClear(token, sn, params),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {
                        mvpView.onCmdRobotOnline(true);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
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
     * A null cleanMode leaves the key out; 0 sends "sweepOnly", and any other value sends
     * "sweepMop" (for example 1 and 2 both give "sweepMop").
     */
    public void startClear(String sn, Integer cleanMode) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", userName);
        if (null != cleanMode) {
            params.put("cleanMode", cleanMode == 0 ? "sweepOnly" : "sweepMop");
        }
        addSubscription(this.apiStores.startClear(token, sn, params),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {
                        mvpView.onCmdRobotOnline(true);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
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
     * Sends the chosen area type and segment ids; the reply is ignored in both outcomes, so the
     * view is not told.
     */
    public void executeForbidAndRestrictArea(String sn, int infoType, List<Integer> segmentId) {
        addSubscription(apiStores.executeForbidAndRestrictArea(token, sn, infoType, userName, segmentId),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {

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
     * Sends the control command "3024" with token and user name for the given sn; Ymop2 sends the
     * same request for the sn field.
     */
    public void startMop(String sn) {
        addSubscription(this.apiStores.startMop(token, userName, sn, Constant.CMD_CONTROL, "3024"),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {
                        mvpView.onCmdRobotOnline(true);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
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
     * Passes the flag through unchanged with CMD_BACKWASH; online reporting follows the
     * startReClear rule.
     */
    public void backwash(String sn, String flag) {
        addSubscription(this.apiStores.backwash(userName, sn, Constant.CMD_BACKWASH, flag),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {
                        mvpView.onCmdRobotOnline(true);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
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
     * Sends the mode string as given with CMD_SWITCH_MODE, identified by user name only.
     */
    public void switchMode(String sn, String mode) {
        addSubscription(this.apiStores.switchMode(userName, sn, Constant.CMD_SWITCH_MODE, mode),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {
                        mvpView.onCmdRobotOnline(true);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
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
     * Sends the control command "3010" without a token, only user name and sn.
     */
    public void locationReboot(String sn) {
        addSubscription(this.apiStores.control(userName, sn, Constant.CMD_CONTROL, "3010"),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {
                        mvpView.onCmdRobotOnline(true);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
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
     * The points string is forwarded as is, with no parsing or checking here.
     */
    public void pointClean(String sn, String points) {
        addSubscription(this.apiStores.pointClean(token, userName, sn, points),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {
                        mvpView.onCmdRobotOnline(true);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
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
     * Set by onStartPollPathPos and cleared by onStopPollPathPos; while it is set, further start
     * calls return without scheduling a second task.
     */
    private boolean isPoll;
    /**
     * Read by the polling task on every tick, so a call to setPathPosOrPathId changes what the
     * next request sends without restarting the poll.
     */
    private long startPos;
    private long pathId;

    public void setPathPosOrPathId(long pathPos, long pathId) {
        this.startPos = pathPos;
        this.pathId = pathId;
    }

    /**
     * The first request is sent at once and then every two seconds on the executor's thread. Each
     * run reads the current sn, startPos and pathId fields, not values captured at start.
     */
    public void onStartPollPathPos() {
        if (isPoll) return;
        isPoll = true;
        if (null == scheduledExecutorService || scheduledExecutorService.isShutdown()) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                startPos(sn, startPos, pathId);
            }
        }, 0, 2, TimeUnit.SECONDS);
    }

    /**
     * shutdownNow cancels the repeating task; the executor stays shut down until the next start
     * replaces it.
     */
    public void onStopPollPathPos() {
        isPoll = false;
        if (null != scheduledExecutorService) {
            scheduledExecutorService.shutdownNow();
        }
    }

    /**
     * Sends the path position and path id for the sn; online reporting follows the startReClear
     * rule.
     */
    public void startPos(String sn, long startPos, long pathId) {
        addSubscription(this.apiStores.startPos(token, sn, startPos, userName, pathId),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {
                        mvpView.onCmdRobotOnline(true);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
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
     * 升级机器人
     *
     * @param sn    机器人sn
     * @param way   升级方式
     * @param force 是否强制更新
     */

    public void upgradeRoborVersion(String sn, int way, boolean force) {
        // The loading indicator shown here is hidden in onFinish, while success and failure each
        // go to their own version callbacks.
        mvpView.showLoading();
        addSubscription(this.apiStores.upgradeRoborVersion(token, userName, sn, way, force),
                new ApiCallback<Result>(context) {
                    @Override
                    public void onSuccess(int code, String msg, Result result) {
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
     * Shutting down any earlier executor first means that at most one version poll runs at a time.
     * The first query goes out three seconds after the call and then every three seconds until
     * endQueryVersionStatu.
     */
    public void stratQueryVersionStatu(final String sn) {
        if (null != executorService) {
            executorService.shutdownNow();
        }
        executorService = Executors.newSingleThreadScheduledExecutor();
        executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                queryVersionStatu(sn);
            }
        }, 3, 3, TimeUnit.SECONDS);
    }

    /**
     * Does nothing when no poll was started; once it is shut down, only stratQueryVersionStatu
     * starts the poll again.
     */
    public void endQueryVersionStatu() {
        if (null != executorService) {
            executorService.shutdownNow();
        }
    }

    /**
     * 查询机器版本状态
     */

    public void queryVersionStatu(String sn) {
        // The RoborInfo and message go to the view on success; on failure only the message goes
        // on, not the code.
        addSubscription(this.apiStores.queryVersionStatu(token, userName, sn),
                new ApiCallback<RoborInfo>(context) {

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
     * The response body is dropped; on success the view gets back the boolean the caller passed
     * in, so that flag only tells the view which request this was.
     */
    public void getForbidAndRestrictArea(String sn, boolean isForbidAndRestrictArea) {
        addSubscription(apiStores.getForbidAndRestrictArea(token, sn, userName),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object forbidAndRestrictArea) {
                        mvpView.getForbidAndRestritAreaSuccess(isForbidAndRestrictArea);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.getForbidAndRestritAreaFailure();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * The view callbacks receive no data, only whether the save succeeded.
     */
    public void saveForbidAndRestritArea(String sn, Type21004Cmd type21004Cmd) {
        addSubscription(apiStores.saveFrobidAndRestrictArea(token, sn, userName, type21004Cmd),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {
                        mvpView.resultSaveForbidAndRestritAreaSuccess();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.resultSaveForbidAndRestritAreaFailure();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private boolean initRobotInfo;


    /**
     * initRobotInfo is set when the request is sent and cleared again if it fails. While it is set,
     * later calls, even with a different sn, return at once.
     */
    public void queryCleanRobotinfo(String sn) {
        if (initRobotInfo) return;
        initRobotInfo = true;
        addSubscription(this.apiStores.info(token, userName, sn),
                new ApiCallback(context) {
                    // The reply is not used and the flag stays set, so after one successful
                    // request this presenter sends no further info request.
                    @Override
                    public void onSuccess(int code, String msg, Object object) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        initRobotInfo = false;
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Starts a clean on the sn field with a "y_word" path and "mopOnly" mode; the result is
     * ignored, so the view gets no online report.
     */
    public void Ymop() {
        Map<String, Object> params = new HashMap<>();
        params.put("username", userName);
        params.put("pathType", "y_word");
        params.put("cleanMode", "mopOnly");
        addSubscription(this.apiStores.startClear(token, sn, params),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {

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
     * The same "3024" control request as startMop, but for the sn field, with the same online
     * reporting.
     */
    public void Ymop2() {
        addSubscription(this.apiStores.startMop(token, userName, sn, Constant.CMD_CONTROL, "3024"),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {
                        mvpView.onCmdRobotOnline(true);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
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
     * Each run issues one online-state request and posts itself again one second later, whatever
     * the request's outcome; the loop continues until the runnable is removed from the handler.
     */
    class PollRunnable implements Runnable {
        private String token;
        private String sn;

        public PollRunnable(String token, String sn) {
            this.token = token;
            this.sn = sn;
        }

        @Override
        public void run() {
            // jump is read on each tick, so changing it while polling switches the endpoint from
            // the next tick on.
            if ("M7_MAX_2".equals(jump) || "M7_PRO".equals(jump)) {
                queryRoborOnlineState2(token, sn);
            } else {
                queryRoborOnlineState(token, sn);
            }
            handler.postDelayed(this, 1000);
        }
    }

    /**
     * Sends mode "depthTotalClean" through startClear_2 for the sn field, with no clean mode and
     * no result handling.
     */
    public void depthTotalClean() {
        Map<String, Object> params = new HashMap<>();
        params.put("username", userName);
        params.put("mode", "depthTotalClean");
        addSubscription(this.apiStores.startClear_2(token, sn, params),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {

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
     * Builds the same autoPartitionArea request as selectAreaCear; mapId, mode and segmentIds go
     * through unchanged and the reply is ignored.
     */
    public void depthTotalClean(int mapId, int mode, String segmentIds) {
        addSubscription(apiStores.autoPartitionArea(token, sn, mapId, mode, segmentIds, userName),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {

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
     * Identical request to depthTotalClean(int, int, String), sent for the sn field.
     */
    public void selectAreaCear(int mapId, int mode, String segmentIds) {
        addSubscription(apiStores.autoPartitionArea(token, sn, mapId, mode, segmentIds, userName),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {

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
     * The key chooses which setting is written through setVoiceLightAndReboot; value is sent as is
     * and the reply is ignored.
     */
    public void updataWaterSize(String key, int value) {
        addSubscription(apiStores.setVoiceLightAndReboot(token, sn, userName, key, value),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {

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
     * Segment ids go as one string under "segmentId"; cleanMode follows the same rule as
     * startClear, so null omits it, 0 gives "sweepOnly", and anything else gives "sweepMop".
     */
    public void selectAreaClear(String segmentIds, Integer cleanMode) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", userName);
        params.put("segmentId", segmentIds);
        if (null != cleanMode) {
            params.put("cleanMode", cleanMode == 0 ? "sweepOnly" : "sweepMop");
        }
        addSubscription(apiStores.startClear(token, sn, params),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {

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
     * Because mode is a primitive, cleanMode is always sent: 0 gives "sweepOnly", and any other
     * number gives "sweepMop".
     */
    public void smratAreaClear(int mode) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", userName);
        params.put("mode", "smartAreaClean");
        params.put("cleanMode", mode == 0 ? "sweepOnly" : "sweepMop");
        addSubscription(apiStores.startClear_2(token, sn, params),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    public void startDustCenterCmd33102(String sn) {
        // A single command with infoType 33102, as the M7 "more" menu sends it.
        LDTransportBean bean = new LDTransportBean();
        bean.setInfoType(33102);
        // Only the info type is set, with no data map; the reply is ignored.
        addSubscription(apiStores.transmitAllInstructionsCmd(token, sn, userName, bean),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {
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
     * Uses the sn field and sends infoType 21024 with data {cmd: "startDustCenter", value: 0}; the
     * reply is ignored.
     */
    public void startDustCenterCmd21024() {
        LDTransportBean bean = new LDTransportBean();
        Map<String, Object> m = new HashMap<>();
        m.put("cmd", "startDustCenter");
        m.put("value", 0);
        bean.setInfoType(21024);
        bean.setData(m);
        addSubscription(apiStores.transmitAllInstructionsCmd(token, sn, userName, bean),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {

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
     * starDustCenterCmd 30000 - 21005 - 21023
     */
    public void startDustCenterCmd30000(String sn, int mapId, List<Integer> segmentId) {
        // Bundles two commands into one transmission: a 21023 entry carrying the map id, a fixed
        // cleanId list and the given segment ids, then a CMD_START_CLEAR entry for a
        // "reAppointClean" with a "y_word" path in "mopOnly" mode.
        List<LDTransportCmds> cmds = new ArrayList<>();

        // 21023
        LDTransportCmds cmds21023 = new LDTransportCmds();
        cmds21023.setInfoType(21023);
        Map<String, Object> data21023 = new HashMap<>();
        data21023.put("mapId", mapId);
        List<Integer> l = new ArrayList<>();
        // cleanId always holds the single value -3, whatever the input.
        l.add(-3);
        data21023.put("cleanId", l);
        data21023.put("segmentId", segmentId);
        cmds21023.setData(data21023);

        // 21005
        LDTransportCmds cmds21005 = new LDTransportCmds();
        cmds21005.setInfoType(Constant.CMD_START_CLEAR);
        Map<String, Object> data21005 = new HashMap<>();
        data21005.put("mode", "reAppointClean");
        data21005.put("pathType", "y_word");
        data21005.put("cleanMode", "mopOnly");
        cmds21005.setData(data21005);

        // The 21023 entry is added before the start-clean entry, and the bundle keeps the list in
        // this order.
        cmds.add(cmds21023);
        cmds.add(cmds21005);

        // creatCmds3000 is called once for the log and again for the request, so what is logged is
        // a separate bundle built from the same list.
        LogUtils.iTag("21005 -21023", JSON.toJSONString(LDTransport3000.creatCmds3000(cmds)));
        addSubscription(apiStores.transmitAllInstructionsCmd(token, sn, userName, LDTransport3000.creatCmds3000(cmds)),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {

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
