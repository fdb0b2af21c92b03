/*
 * Loads a robot's cleaning statistics and paged cleaning history, and deletes selected logs or all
 * logs. Each action is one subscribed API call. The account name and token are read once in the
 * constructor and sent with every request, so a token saved to preferences later is not picked up
 * by an existing instance. Each method shows loading before subscribing and routes success or
 * failure to a view callback. Each onFinish hides loading and removes the view's handler callback.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.ProscenicApplication;
import com.norvato.robot.bean.ClearRecordEntity;
import com.norvato.robot.bean.RecordStatsEntity;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.uiview.CleanRecordView;

/**
 * 清扫记录
 */
public class CleanRecordPresenter extends BasePresenter<CleanRecordView> {

    /**
     * Read only in the constructor to fetch the stored credentials.
     */
    private SharedPreferencesInterface_ sharedPreferences;
    /**
     * 账号
     */
    private final String userName;

    /**
     * token
     */
    private final String token;

    public CleanRecordPresenter(Context context, CleanRecordView cleanRecordView) {
        super(context, cleanRecordView);
        sharedPreferences = ProscenicApplication.getSharedPreference();
        // Both values are final, so they are fixed for the life of this presenter.
        userName = sharedPreferences.username().get();
        token = sharedPreferences.token().get();
    }
    /**
     * 清扫结果
     *
     * @param sn 机器序列号
     */
    public void clearRecordStats(String sn) {
        mvpView.showLoading();
        // The argument order here is token, userName, sn, while the delete calls below pass token,
        // sn, userName.
        addSubscription(apiStores.clearRecordStats(token, userName, sn), new ApiCallback<RecordStatsEntity>(context) {
            @Override
            public void onSuccess(int code, String msg, RecordStatsEntity data) {
                mvpView.recordResultSucceed(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Stats and history failures both land in recordResultFailure, so the view cannot
                // tell from this callback alone which request failed.
                mvpView.recordResultFailure(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
                // Each method in this presenter ends with the same pair: hide loading, then clear
                // the view's pending handler callback.
                mvpView.removeHandlerCallback();
            }
        });
    }

    /**
     * 机器清洁历史记录
     *
     * @param pageNo   当前页
     * @param pageSize 每页大小
     */
    public void clearRecordRecords(String sn, int pageNo, int pageSize) {
        mvpView.showLoading();
        addSubscription(apiStores.clearRecordRecords(token, userName, sn, pageNo, pageSize), new ApiCallback<ClearRecordEntity>(context) {
            @Override
            public void onSuccess(int code, String msg, ClearRecordEntity data) {
                mvpView.recordResultListSucceed(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.recordResultFailure(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
                mvpView.removeHandlerCallback();
            }
        });
    }

    /**
     * 删除机器日志或地图
     *
     * @param sn        机器序列号
     * @param idnex     删除标示
     * @param logIdlist 选中日志id
     */
    public void deleteRobotLogOrMap(String sn, int idnex, int[] logIdlist) {
        mvpView.showLoading();
        // idnex and logIdlist are forwarded unchanged, and the server decides what they select. An
        // empty array is sent as is.
        addSubscription(apiStores.deleteRobotLogOrMap(token, sn, userName, idnex, logIdlist), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object model) {
                mvpView.deleteRobotLogSucceed(code, msg, model);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Delete failures go to getDataFail rather than recordResultFailure, so the view
                // reports them through a different path.
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
                mvpView.removeHandlerCallback();
            }
        });
    }

    /**
     * 清空所有机器日志
     *
     * @param sn 机器
     */
    public void deleteAllRobotLogs(String sn) {
        //清扫
        int LOGMOLD = 2;
        // LOGMOLD is a fixed value, so this method never clears any other log type than the one
        // the comment above names.
        mvpView.showLoading();
        addSubscription(apiStores.deleteAllRobotLogs(token, sn, userName, LOGMOLD), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object model) {
                mvpView.deleteAllRobotLogSucceed(code, msg, model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
                mvpView.removeHandlerCallback();
            }
        });
    }
}
