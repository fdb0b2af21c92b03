/*
 * Callback invoked with one boolean flag when the connection state changes.
 */
package com.norvato.robot.android.impl;

/**
 * 简述：<br>channel通知
 */
public interface ConnectCallBack {
     void onConnectChange(boolean containNet);
}
