/*
 * Handles a tap on the map: it records the time, draws the position mark at the tapped pixel,
 * resets workMode to 0, applies the fan mode and then sends a goto for the same pixel coordinates.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.view.ywvisual.PositionListener;

class RobotCtrlTouchListener implements PositionListener {
    final RobotCtrlActivity activity;

    RobotCtrlTouchListener(RobotCtrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPosition(int pixelX, int pixelY) {
        activity.lastStatusTime = System.currentTimeMillis();
        activity.markView.setPositionPoint(true, (double) pixelX, (double) pixelY);
        activity.workMode = 0;
        activity.applyFanMode();
        activity.sendGoto(pixelX, pixelY);
    }
}
