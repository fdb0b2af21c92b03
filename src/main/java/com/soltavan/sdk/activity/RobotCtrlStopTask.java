/*
 * Sends the pending direction command to the robot and, unless that command is the new-style stop,
 * calls scheduleRefresh(true) afterwards.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.constants.RobotCommand;
import com.soltavan.sdk.utils.CloudRequests;

class RobotCtrlStopTask implements Runnable {
    final RobotCtrlActivity activity;

    RobotCtrlStopTask(RobotCtrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Removes every queued callback and message from refreshHandler before sending.
        activity.refreshHandler.removeCallbacksAndMessages(null);
        CloudRequests.sendDirectionControl(activity.pendingText, activity.robotStatus.getThing_Name());
        if (!activity.pendingText.equalsIgnoreCase(RobotCommand.ROBOT_NEW_CTRL_STOP.commandValue)) {
            activity.scheduleRefresh(true);
        }
    }
}
