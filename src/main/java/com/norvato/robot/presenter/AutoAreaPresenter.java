/*
 * Requests automatic partitioning of a device map into areas, and queries its forbidden and
 * restricted areas. A token and username read once from shared preferences go with every request.
 * Both depthTotalClean overloads show loading first. On success they call autoAreaSucceed; on
 * failure they call autoAreaError and then hideLoading.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.ProscenicApplication;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.uiview.AutoAreaView;

import java.util.Map;

public class AutoAreaPresenter extends BasePresenter<AutoAreaView> {

    private String token;
    private String userName;
    /**
     * Null until setSn is called; only the first depthTotalClean overload reads it.
     */
    private String sn;

    public AutoAreaPresenter(Context context, AutoAreaView mvpView) {
        super(context, mvpView);
        SharedPreferencesInterface_ sp = ProscenicApplication.getSharedPreference();
        token = sp.token().get();
        userName = sp.username().get();
    }

    /**
     * The userName parameter shadows the field. It is passed before this.userName, the stored
     * login name, and both reach autoPartitionArea; sn must already be set through setSn.
     */
    public void depthTotalClean(int row, int col, String userName) {
        mvpView.showLoading();
        addSubscription(apiStores.autoPartitionArea(token, sn, row, col, userName, this.userName),
                new ApiCallback<Object>(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object content) {
                        mvpView.autoAreaSucceed();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.autoAreaError(msg);
                        mvpView.hideLoading();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Takes the serial number as an argument instead of using the sn field, and forwards bindSN
     * and map unchanged to the endpoint.
     */
    public void depthTotalClean(String deviceSn, int maxRow, int maxCol, String bindSN, Map<String, Object> map) {
        mvpView.showLoading();
        addSubscription(apiStores.autoPartitionArea(token, deviceSn, maxRow, maxCol, bindSN, userName, map),
                new ApiCallback<Object>(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object content) {
                        mvpView.autoAreaSucceed();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.autoAreaError(msg);
                        mvpView.hideLoading();
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }


    public void getForbidAndRestrictArea(String deviceSN) {
        addSubscription(apiStores.getForbidAndRestrictArea(token, deviceSN, userName),
                new ApiCallback<Object>(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object content) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }


}
