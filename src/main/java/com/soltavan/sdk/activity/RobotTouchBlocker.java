/*
 * Returns true for every event, so the view's own touch handling, including clicks, never runs.
 */
package com.soltavan.sdk.activity;

import android.view.MotionEvent;
import android.view.View;

/** 触摸拦截器：消费所有触摸事件。 */
final class RobotTouchBlocker implements View.OnTouchListener {

    private final RobotCtrlActivity activity;

    RobotTouchBlocker(RobotCtrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
