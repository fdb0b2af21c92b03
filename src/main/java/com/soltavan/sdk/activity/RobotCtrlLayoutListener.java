/*
 * One-shot pre-draw hook that zooms the map attacher to its current display rectangle, centred at
 * 0.5, 0.5.
 */
package com.soltavan.sdk.activity;

import android.view.ViewTreeObserver;

class RobotCtrlLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    final RobotCtrlActivity activity;

    RobotCtrlLayoutListener(RobotCtrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.attacher.zoomToRect(activity.attacher.getDisplayRect(), 0.5f, 0.5f);
        // Removing itself makes the zoom run only on the first draw pass.
        activity.gyroView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels this frame's draw, so the next frame shows the zoomed map.
        return false;
    }
}
