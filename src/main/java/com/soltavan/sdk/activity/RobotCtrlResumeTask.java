package com.soltavan.sdk.activity;

/**
 * Ends the wait for a command reply by clearing awaitingCommand, re-enabling the network-error
 * display and redrawing.
 */
class RobotCtrlResumeTask implements Runnable {
    final RobotCtrlActivity activity;

    RobotCtrlResumeTask(RobotCtrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.awaitingCommand = false;
        activity.showNetworkError = true;
        activity.refreshUi();
    }
}
