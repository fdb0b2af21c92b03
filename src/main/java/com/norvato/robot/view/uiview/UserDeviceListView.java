/*
 * Declares one device result callback generic in M, with the same signature as resultDeviceSucceed
 * in DeviceListView.
 */
package com.norvato.robot.view.uiview;

/**
 * @描述: 用户设备列表
 */
public interface UserDeviceListView<M> extends BaseView {
    void resultDeviceSucceed(int code, String msg, M t);
}
