package com.soltavan.sdk.activity;

/**
 * Runnable that re-applies the activity's stored fanStatus through syncFanLevel.
 */
class RobotCtrlDisplayTask implements Runnable {
    final RobotCtrlActivity activity;

    RobotCtrlDisplayTask(RobotCtrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.syncFanLevel(activity.fanStatus);
    }
}
