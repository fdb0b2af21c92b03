/*
 * Turns direction-pad input into robot commands and keeps the title bar in step. While a move is
 * active, the title shows the control label and the current status text is saved; on stop, the
 * saved text is put back and titleLocked is cleared.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.constants.RobotCommand;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.utils.RobotStatusUtils;
import com.soltavan.sdk.view.GyroCtrlView;

class RobotCtrlGyroListener implements GyroCtrlView.AwsCtrlListener {
    final RobotCtrlActivity activity;

    RobotCtrlGyroListener(RobotCtrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAwsDirection(RobotCommand direction) {
        // Both the old and the new stop commands count as a stop; the old one is compared
        // case-sensitively and the new one ignoring case.
        if (direction.commandValue.equals(RobotCommand.ROBOT_CTRL_STOP.commandValue)
                || direction.commandValue.equalsIgnoreCase(RobotCommand.ROBOT_NEW_CTRL_STOP.commandValue)) {
            activity.titleView.setTitle("" + activity.lastMessage);
            activity.titleLocked = false;
        } else {
            activity.titleLocked = true;
            activity.lastMessage = RobotStatusUtils.getStatusText(activity.robotStatus, activity.activity);
            activity.titleView.setTitle(R.string.robot_status_ctrl);
        }
        // With user-topic control, the command is stored in pendingText and scheduleRefresh(false)
        // is called; otherwise sendCommand sends it directly.
        if (activity.isUserTopicCtrl) {
            activity.pendingText = direction.commandValue;
            activity.scheduleRefresh(false);
        } else {
            activity.sendCommand(direction.commandValue);
        }
    }
}
