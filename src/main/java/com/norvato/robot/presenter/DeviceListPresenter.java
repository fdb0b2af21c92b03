/*
 * Fetches one page of the goods list with a token supplied by the caller and hands the result, or
 * the error message, to the goods-list view.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.robot.bean.DeviceListInfo;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.view.uiview.GoodsListView;

public class DeviceListPresenter extends BasePresenter<GoodsListView> {

    public DeviceListPresenter(Context context, GoodsListView goodsListView) {
        // Only the application context is passed up, so the presenter holds that context rather
        // than the caller's, whatever kind is given.
        super(context.getApplicationContext(), goodsListView);
    }

    public void getGoodsList(String token, Integer page, Integer pageSize) {
        // Loading is shown here and hidden in onFinish.
        mvpView.showLoading();
        addSubscription(apiStores.getGoodsList(token, page, pageSize), new ApiCallback<DeviceListInfo>(context) {

                    @Override
                    public void onSuccess(int model, String message, DeviceListInfo deviceListInfo) {
                        mvpView.resultGoodsSucceed(deviceListInfo);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.getDataFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                }
        );

    }
}
