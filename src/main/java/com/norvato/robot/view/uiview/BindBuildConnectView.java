/*
 * Declares callbacks for a binding flow: a device found, progress as an int, success or failure
 * with an index and a string, and a boolean binding result. The interface itself fixes no order
 * between these callbacks.
 */
package com.norvato.robot.view.uiview;

/**
 * @描述: 绑定页面接口
 */
public interface BindBuildConnectView extends BaseView {


    void onDeviceFind();                //找到设备

    void onBindSucced(int firstIndex, String s);      //绑定成功

    void onBindFailure(int firstIndex, String s);                    //绑定失败

    void onBindProgress(int progress);       //绑定进度

    void bindingResultSucced(boolean resultCode);


}
