/*
 * Generic callback; each Response call delivers one value of type T.
 */
package com.norvato.robot.android.impl;

/**
 * 简述：<br>服务器推送信息
 */
public interface PushCallBack<T> {
    void Response(T t);
}
