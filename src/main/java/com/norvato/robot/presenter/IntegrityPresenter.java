/*
 * Sends a new avatar, with the user's token and name, to the server. A loading indicator shows
 * during the request, and the view gets either the success code and message or the failure
 * message.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.view.uiview.IntegrityView;

public class IntegrityPresenter extends BasePresenter<IntegrityView>{
    public IntegrityPresenter(Context context, IntegrityView mvpView) {
        super(context, mvpView);
    }


    /**
     * 修改头像
     * @param avatar
     */
    public  void updateHead(String token, String username, String avatar){
        mvpView.showLoading();
        // The argument order here is avatar, token, username, which differs from the parameter
        // order of this method.
        addSubscription(apiStores.updateHead(avatar, token, username), new ApiCallback(context) {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                mvpView.updateHeadSueescc(code,msg);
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
