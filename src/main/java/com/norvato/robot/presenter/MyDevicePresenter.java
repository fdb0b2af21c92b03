/*
 * Unbinds a device from the user's account on the server, showing a loading indicator meanwhile,
 * and reports the code and message, or the failure message, to the device view.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.robot.bean.Result;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.view.uiview.MyDeviceView;

public class MyDevicePresenter extends BasePresenter<MyDeviceView> {
    public MyDevicePresenter(Context context, MyDeviceView mvpView) {
        super(context, mvpView);
    }


    /**
     *
     * 解绑设备
     *
     * @param token
     * @param username
     * @param id
     */
    public void deleteDevice(String token, String username, String id){
        mvpView.showLoading();
        // Passes 2 to the delete call, while HumidifierSettingPresenter.deleteDevice passes 1 to
        // the same call.
        addSubscription(apiStores.delete(token, username, id, 2), new ApiCallback<Result>(context) {
            @Override
            public void onSuccess(int code, String msg, Result content) {
                mvpView.unbindDeviceSucceed(code, msg);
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
