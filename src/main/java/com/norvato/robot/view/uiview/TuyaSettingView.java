/*
 * Declares Tuya device setting callbacks: removal, rename, share removal and Tuya removal
 * outcomes, a boolean skill status and delivery of a DeviceBean. D5SSettingView extends it, so its
 * implementers must also provide every method here.
 */
package com.norvato.robot.view.uiview;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * @描述: robot设置继承这个接口
 */
public interface TuyaSettingView extends BaseView {
    /**
     * 删除机器成功
     */
    void removeDeviceSucceed();

    /**
     * 修改设备名称
     *
     * @param name 设备名称
     */
    void alterNameSucceed(String name);

    void alterNameFailure();

    void skillStatus(boolean status);
    void removeShareSucceed();
    void removeShareFailure(String msg);
    void removeTuyaDeviceFailure();
    void reultRobotInfo(DeviceBean device);
}
