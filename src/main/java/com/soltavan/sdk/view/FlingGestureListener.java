/*
 * Passes each fling's vertical velocity to the wheel's startFling and returns true to mark the
 * gesture as consumed; horizontal velocity is ignored.
 */
package com.soltavan.sdk.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

// 手势监听
final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView wheel;

    FlingGestureListener(WheelView wheelView) {
        this.wheel = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheel.startFling(velocityY);
        return true;
    }
}
