/*
 * Looks up a device's information on the server by sn and model, using the username and token
 * stored in shared preferences, and passes the result to a RoborInfoView.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.ProscenicApplication;
import com.norvato.robot.bean.RoborInfo;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.uiview.BaseView;
import com.norvato.robot.view.uiview.RoborInfoView;

import java.util.concurrent.ScheduledExecutorService;

/**
 * The type Bobot info query presnter.
 */
public class BobotInfoQueryPresnter<V extends BaseView> extends BasePresenter<V> {
    ScheduledExecutorService executorService;
    final String userName;
    final String token;
    SharedPreferencesInterface_ sharedPreferences = ProscenicApplication.getSharedPreference();
    /**
     * Instantiates a new Bobot info query presnter.
     *
     * @param context the context
     * @param mvpView the mvp view
     */
    public BobotInfoQueryPresnter(Context context, V mvpView) {
        super(context, mvpView);
        // The username and token are read once in the constructor, so a later change in the
        // preferences is not seen by this presenter.
        userName = sharedPreferences.username().get();
        token = sharedPreferences.token().get();
    }

    /**
     * 接口：sn号查询。
     *
     * @param sn    sn号
     * @param model 机型
     */
    public void queryRoborInfo(String sn, String model) {
        // Shows loading, then casts the view to RoborInfoView on success, so the view given must
        // implement it; a failure passes its message to getDataFail, and loading is hidden in
        // onFinish.
        mvpView.showLoading();
        addSubscription(apiStores.queryRoborInfo(token, userName, sn, model), new ApiCallback<RoborInfo>(context) {
            @Override
            public void onSuccess(int code, String msg, RoborInfo model) {
                ((RoborInfoView) mvpView).queryRoborInfoSuccess(code, msg, model);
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

}
