/*
 * Carries out wheel work on the handler's thread. MSG_INVALIDATE redraws, MSG_FLING calls
 * smoothScroll with ActionType.FLING, and MSG_STOP calls onScrollStopped. FlingTask posts these
 * codes instead of touching the view directly, and unknown codes are ignored. The no-argument
 * Handler constructor binds this handler to the Looper of the thread that creates it.
 */
package com.soltavan.sdk.view;

import android.os.Handler;
import android.os.Message;

// 消息处理者
final class WheelHandler extends Handler {
    /** 重绘 */
    public static final int MSG_INVALIDATE = 1000;
    /** 滑动 */
    public static final int MSG_FLING = 2000;
    /** 停止 */
    public static final int MSG_STOP = 3000;
    final WheelView wheel;

    WheelHandler(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INVALIDATE:
                wheel.invalidate();
                break;

            case MSG_FLING:
                wheel.smoothScroll(WheelView.ActionType.FLING);
                break;

            case MSG_STOP:
                wheel.onScrollStopped();
                break;
        }
    }
}
