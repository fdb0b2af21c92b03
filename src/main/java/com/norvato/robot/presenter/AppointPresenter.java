/*
 * Sends a directed cleaning request for a device and tells the view only whether it succeeded or
 * failed. The caller supplies the token, serial number and username rather than this class reading
 * them from shared preferences, and no loading indicator is shown or hidden.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.view.uiview.AppointView;

import java.util.Map;

public class AppointPresenter extends BasePresenter<AppointView> {

    public AppointPresenter(Context context, AppointView mvpView) {
        super(context, mvpView);
    }

    public void directionClean(String token, String mDeviceSN, String username, String type, int method,
                               Map<String, Integer> cleankv) {
        addSubscription(apiStores.directionClean(token, mDeviceSN, username, type, method,cleankv), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object content) {
                mvpView.appointCleanSucceessd();
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.appointCleanFailure(msg);
            }

            @Override
            public void onFinish() {

            }
        });

    }
}
