/*
 * Declares device setting callbacks: removal, rename, share removal and Tuya removal outcomes,
 * plus delivery of a DeviceBean. It shares most of its methods with TuyaSettingView without
 * extending it; it adds removeDeviceFailure and lacks skillStatus.
 */
package com.norvato.robot.view.uiview;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * @描述: robot设置继承这个接口
 */
public interface HumidifierSettingView extends BaseView {
    /**
     * 删除机器成功
     */
    void removeDeviceSucceed();
    void removeDeviceFailure();

    /**
     * 修改设备名称
     * @param name 设备名称
     */
    void alterNameSucceed(String name);
    void alterNameFailure();

    void removeShareSucceed();
    void removeShareFailure(String msg);
    void removeTuyaDeviceFailure();
    void reultRobotInfo(DeviceBean device);
}
