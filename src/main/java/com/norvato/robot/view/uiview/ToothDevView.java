/*
 * Declares Bluetooth search and device data callbacks generic in M. Search results carry an
 * Android BluetoothDevice and a connection flag, and the not-found callback passes a boolean.
 * Other callbacks cover history upload, battery query timing, a latest result of type M and device
 * deletion.
 */
package com.norvato.robot.view.uiview;

import android.bluetooth.BluetoothDevice;

/**
 * @描述: 设备搜索接口
 */
public interface ToothDevView<M> extends BaseView {

    /**
     * 搜索到设备
     */
    void onSearchDeviceChange(BluetoothDevice device, boolean isConnect);
    /**
     * 未搜索到设备
     */
    void onNotFindDevice(boolean isHasDevive);

    void resultHistoryAddAll(int code,String msg);
    void resultNotHistoryAddAll(String msg);

    void onTimeQueryBattery();
    /**
     * resultlatest delivers an M, while notResultlatest is its counterpart and carries only a code
     * and a message.
     */
    void resultlatest(int code, String msg, M m);
    void notResultlatest(int code, String msg);
    void resultDeleteDevice(int code, String msg);
}
