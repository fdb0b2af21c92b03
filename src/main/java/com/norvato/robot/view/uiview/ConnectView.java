/*
 * Declares callbacks for binding and connection: integer progress, a boolean binding result,
 * success or failure with an index and a string, and a delayed-success signal. It also covers
 * logout outcomes keyed by barcode and a connect timeout, and it fixes no order among them.
 */
package com.norvato.robot.view.uiview;

/**
 * @描述: 绑定页面接口
 */
public interface ConnectView extends BaseView {

    void onProgress(int progress);                      //绑定进度
    void bindingResultSucced(boolean resultCode);

    void onBindSucced(int firstIndex, String s);      //绑定成功
    void onBindSuccedDelay();
    void onBindFailure(int firstIndex, String s);                    //绑定失败

    void logoutSuccess(String barcode);
    void logoutFailure(String barcode);

    void onConnectTimeOut();

}
