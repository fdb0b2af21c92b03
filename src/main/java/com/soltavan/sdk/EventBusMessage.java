/*
 * Defines the distinct int codes carried in EventBusBean.what, which tell subscribers which event
 * happened: a nickname change, device deletion, successful network setup, server connection state,
 * or a change in sharing.
 */
package com.soltavan.sdk;

public class EventBusMessage {
    /**
     * 更改设备昵称
     */
    public static final int UPDATE_DEVICE_NICK_NAME = 10000;
    /**
     * 删除机器
     */
    public static final int DELETE_DEVICE = 10002;
    /**
     * 设备配网成功
     */
    public static final int DEVICE_CONFIG_SUCCESS = 10004;

    /**
     * 扫地机连接服务器状态
     */
    public static final int IOT_CLIENT_STATE = 10006;

    /**
     * 共享机器成功
     */
    public static final int DEVICE_SHARED_SUCCESS = 10008;

    /**
     * 删除共享账号成功
     */
    public static final int DELETE_SHARED_ACCOUNT_SUCCESS = 10010;

    /**
     * 通知共享机器被删除
     */
    public static final int DEVICE_SHARED_HAS_DEL = 10012;

    /**
     * 通知共享机器已共享到我的账号
     */
    public static final int DEVICE_SHARED_TO_ME = 10014;
}
