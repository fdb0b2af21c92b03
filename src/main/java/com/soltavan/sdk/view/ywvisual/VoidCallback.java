/*
 * Callback with no data in either direction, fired through onDone.
 */
package com.soltavan.sdk.view.ywvisual;

/**
 * 无参数、无返回值的回调。
 */
public interface VoidCallback {
    void onDone();
}
