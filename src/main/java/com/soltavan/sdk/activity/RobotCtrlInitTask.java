package com.soltavan.sdk.activity;

/**
 * Draws the map overlays in a fixed order: wall, then goto mark, then charger mark. It refreshes
 * the UI last.
 */
class RobotCtrlInitTask implements Runnable {
    final RobotCtrlActivity activity;

    RobotCtrlInitTask(RobotCtrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.drawWall();
        activity.drawGotoMark();
        activity.drawChargerMark();
        activity.refreshUi();
    }
}
