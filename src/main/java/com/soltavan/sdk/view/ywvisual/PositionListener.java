/*
 * Callback that receives a single integer x, y position.
 */
package com.soltavan.sdk.view.ywvisual;

/**
 * 单点坐标回调。
 */
public interface PositionListener {
    void onPosition(int x, int y);
}
