/*
 * Fetches the user's device list from the backend and passes it to the view. No loading indicator
 * is shown, and onFinish is empty. Success casts mvpView to UserDeviceListView, while failure only
 * needs the base view's getDataFail.
 */
package com.norvato.robot.presenter.system;

import android.content.Context;

import com.norvato.robot.bean.DeviceListInfo;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.presenter.BasePresenter;
import com.norvato.robot.view.uiview.BaseView;
import com.norvato.robot.view.uiview.UserDeviceListView;

import java.util.Map;

/**
 * @Description:我的设备(获取设备列表)
 */
public class UserDeviceListPresenter<V extends BaseView> extends BasePresenter<V> {
    public UserDeviceListPresenter(Context context, V mView) {
        super(context, mView);
    }


    /**
     * params is forwarded unchanged to getEquips; this method reads none of its keys.
     */
    public void getGoodsList( String token,String username,Map<String ,Integer> params) {
        addSubscription(apiStores.getEquips(token, username,params),
                new ApiCallback<DeviceListInfo>(context) {
                    // The view gets the whole DeviceListInfo along with the backend code and
                    // message.
                    @Override
                    public void onSuccess(int code, String message, DeviceListInfo deviceListInfo) {
                        ((UserDeviceListView) mvpView).resultDeviceSucceed(code, message, deviceListInfo);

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
}
