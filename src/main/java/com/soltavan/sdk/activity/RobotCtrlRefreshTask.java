package com.soltavan.sdk.activity;

/**
 * Switches the control screen between its started and stopped clean states, according to
 * isRobotRunning at the moment the task runs.
 */
class RobotCtrlRefreshTask implements Runnable {
    final RobotCtrlActivity activity;

    RobotCtrlRefreshTask(RobotCtrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isRobotRunning()) {
            activity.setCleanStarted();
        } else {
            activity.setCleanStopped();
        }
    }
}
