/*
 * Runs backup map and cleaning record requests for a ReductionMapView. Each method passes a
 * RemoteService call and an ApiCallback to addSubscription. The callback forwards the outcome to
 * the view or, for backupMapFile, to a caller's MapFileCallBack. The user name and token are read
 * from shared preferences once, when the presenter is built, and are sent with every request, so a
 * later login change needs a new presenter. The delete and tag calls show the loading indicator
 * before the request and hide it in onFinish.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.ProscenicApplication;
import com.norvato.robot.bean.ReductionMapEntity;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.uiview.ReductionMapView;

import java.util.Map;

public class ReductionMapPersenter extends BasePresenter<ReductionMapView> {

    /**
     * Must stay declared before userName and token: field initializers run in order after the
     * super constructor returns, and those two read from it.
     */
    private SharedPreferencesInterface_ sharedPreferences = ProscenicApplication.getSharedPreference();
    private final String userName = sharedPreferences.username().get();
    private final String token = sharedPreferences.token().get();

    public ReductionMapPersenter(Context mCtx, ReductionMapView view) {
        super(mCtx, view);
    }

    public void getMapList(Map<String, String> map) {

        addSubscription(apiStores.backupMapList(token, map), new ApiCallback<ReductionMapEntity>(context) {
            @Override
            public void onSuccess(int code, String message, ReductionMapEntity response) {
                mvpView.resuitMapList(code, message, response);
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

    public void recoverMap(Map<String, Object> map) {

        // Raw callback: the response body is ignored and only employSuccess or employError is
        // reached.
        addSubscription(apiStores.recoverMap(token, map), new ApiCallback(context) {
            @Override
            public void onSuccess(int code, String message, Object response) {
                mvpView.employSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.employError(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void backupMapFile(String lotSn, String userName, final MapFileCallBack callBack) {
        // The userName parameter shadows the field: this.userName is the stored name, the
        // parameter is the caller's value, and both are sent.
        addSubscription(apiStores.backupMapFile(token, lotSn, this.userName, userName), new ApiCallback<String>(context) {
            @Override
            public void onSuccess(int code, String message, String response) {
                callBack.onMapFile(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                callBack.onError(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Lets backupMapFile report to any caller instead of the view: onMapFile gets the response
     * string, onError the failure message.
     */
    public interface MapFileCallBack {
        void onMapFile(String mapFile);

        void onError(String error);
    }


    public void deleteRobotLogOrMap(String lotSn, int type, int[] id) {
        mvpView.showLoading();
        addSubscription(apiStores.deleteRobotLogOrMap(token, lotSn, userName, type, id), new ApiCallback(context) {
            @Override
            public void onSuccess(int code, String message, Object response) {
                mvpView.deleteRobotLogSucceed(code, message, response);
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

    public void deleteAllRobotLogs(String lotSn) {
        mvpView.showLoading();
        addSubscription(apiStores.deleteAllRobotLogs(token, lotSn, userName, 1), new ApiCallback(context) {
            @Override
            public void onSuccess(int code, String message, Object response) {
                mvpView.deleteAllRobotLogSucceed(code, message, response);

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

    public void updateTagForCleanRecord(int id, String lotSn, String tagName) {
        mvpView.showLoading();
        addSubscription(apiStores.updateTagForCleanRecord(token, id, lotSn, userName, tagName), new ApiCallback<Integer>(context) {
            @Override
            public void onSuccess(int code, String message, Integer response) {
                // Counts as success only when the server returns 1; any other value goes to
                // tagMapError like a failed request. tagMapSuccess receives false when tagName is
                // null.
                if (response == 1) {
                    mvpView.tagMapSuccess(tagName != null);
                } else {
                    mvpView.tagMapError();
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.tagMapError();

            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
