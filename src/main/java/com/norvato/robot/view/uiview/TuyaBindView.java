/*
 * Declares callbacks for activating a Tuya device: step text, start, progress, and activation
 * success with a DeviceBean or failure with a string error code and message. It also covers token
 * success, failure and timeout, a no-mode signal, and logout, bind result and rename outcomes.
 */
package com.norvato.robot.view.uiview;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface TuyaBindView extends BaseView {
    void onStep(String step);

    void startBinding();

    /**
     * Progress is paired with maxProgress, so a percentage is progress * 100 / maxProgress: for 30
     * of 60 that gives 50, and with integer arithmetic a zero maximum throws.
     */
    void progressUpdate(int progress, int maxProgress);

    void activeSuccess(DeviceBean device);

    void activeFailure(String errorCode, String errorMsg);

    void getTokenSuccess(String token);

    void getTokenFailure();

    void notMode();

    void tokenTimeout(String msg);



    void logoutSuccess(int code, String message);

    void resultBindSucceed(int code, String message);

    void alterNameSucceed(String name);
    void alterNameFailure();


}
