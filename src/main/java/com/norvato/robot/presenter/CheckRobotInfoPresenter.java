/*
 * Requests a device's error records page by page, with a fixed page size, and passes the result to
 * a CheckRobotInfoView.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.robot.bean.BaseBean;
import com.norvato.robot.bean.RobotErrorInfo;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.view.uiview.CheckRobotInfoView;

import java.util.HashMap;
import java.util.Map;

public class CheckRobotInfoPresenter extends BasePresenter<CheckRobotInfoView> {
    public CheckRobotInfoPresenter(Context context, CheckRobotInfoView mvpView) {
        super(context, mvpView);
    }

    /**
     * Every request asks for 10 records of the page the caller chose. For the two M7 variants "M7"
     * is sent as model, and for any other robotType no model key is sent. This presenter shows no
     * loading, and its onFinish does nothing.
     */
    public void checkRobotInfo(String token  , String sn , String username , String language , String robotType , int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("language", language);
        params.put("page" , page);
        params.put("size" , 10);
        if ("M7_MAX_2".equals(robotType) || "M7_PRO".equals(robotType)) {
            // 这两个型号固定传递 model 为 M7
            params.put("model" , "M7");
        }
        addSubscription(apiStores.checkRobotInfo(token, sn , params), new ApiCallback<BaseBean<RobotErrorInfo>>(context) {

            @Override
            public void onSuccess(int code, String msg, BaseBean<RobotErrorInfo> model) {
                mvpView.resultInfoSucceed(code , msg , model);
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
