/*
 * Declares one unbind callback that passes an integer errorCode and the device sn string.
 */
package com.norvato.robot.view.uiview;

/**
 * @描述: robot设备列表
 */
public interface MyDeviceView extends BaseView {
    void unbindDeviceSucceed(int errorCode,String sn);

}
