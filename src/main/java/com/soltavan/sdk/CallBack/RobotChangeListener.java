package com.soltavan.sdk.CallBack;

import com.soltavan.sdk.mode.AwsRobotStatus;

/**
 * Every callback carries thingName, which names the robot the event concerns.
 */
public interface RobotChangeListener {
    /**
     * 机器状态返回
     * @param thingName   机器唯一码
     * @param robotStatus 机器状态
     */
    void onRobotStateListener(String thingName, AwsRobotStatus robotStatus);

    /**
     * 机器状态获取失败
     * @param thingName 机器唯一码
     */
    void onRobotStateFail(String thingName, String snUrl);

    /**
     * 主动操作后
     */
    void onRobotOperation(String thingName, String desire, Object result);
}
