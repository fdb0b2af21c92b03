/*
 * Sends map-backup and log-or-map deletion requests to the server and reports the outcome to a
 * BackupMapFileView.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.norvato.ProscenicApplication;
import com.norvato.robot.bean.dto.UploadSingleCommand;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.uiview.BackupMapFileView;

/**
 * 地图备份及日志、地图删除相关的逻辑封装类
 */
public class CleanMapFilePresenter extends BasePresenter<BackupMapFileView> {

    private SharedPreferencesInterface_ sharedPreferences = ProscenicApplication.getSharedPreference();
    private Gson gson = ProscenicApplication.getGson();
    /**
     * The username and token are read once from the preferences when the presenter is built; the
     * delete request uses them, while backupMapFile takes its own token.
     */
    private final String userName = sharedPreferences.username().get();
    private final String token = sharedPreferences.token().get();

    public CleanMapFilePresenter(Context context, BackupMapFileView mvpView) {
        super(context, mvpView);
    }


    /**
     * 地图备份
     *
     * @param sn       设备号
     * @param lang     语言
     */
    public void backupMapFile(String token, String lang, String sn , String robotType) {
        // The server returns the backup payload as a JSON string, which Gson parses into an
        // UploadSingleCommand before it is passed to the view with the code and message.
        mvpView.showLoading();
        addSubscription(apiStores.backupMapFile(token, lang, sn, robotType), new ApiCallback<String>(context) {
            @Override
            public void onSuccess(int code, String msg, String model) {
                UploadSingleCommand uploadSingleCommand = gson.fromJson(model, UploadSingleCommand.class);
                mvpView.resultMapFile(code, msg, uploadSingleCommand);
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

    /**
     * 删除日志或者地图
     *
     * @param sn    设备号
     * @param model 类型
     * @param ids   需要删除的id
     */
    public void deleteRobotLogOrMap(String sn, int model, int[] ids) {
        // Sends the stored token and username together with sn, the numeric model and the ids, all
        // as given. The raw ApiCallback makes the payload an Object. A failure goes to
        // deleteRobotLogFail with its code, unlike the backup request, which uses getDataFail.
        mvpView.showLoading();
        addSubscription(apiStores.deleteRobotLogOrMap(token, sn, userName, model, ids), new ApiCallback(context) {
            @Override
            public void onSuccess(int code, String msg, Object model) {
                mvpView.deleteRobotLogSucceed(code, msg, model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.deleteRobotLogFail(code, msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

}
