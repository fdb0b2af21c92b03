/*
 * Turns direction presses from the gyro control view into robot commands and keeps the screen
 * title in step. A stop command shows the saved status text again and unlocks the title. Any other
 * command locks the title to a working message. Every command is then sent through the activity.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.constants.RobotCommand;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.utils.RobotStatusUtils;
import com.soltavan.sdk.view.GyroCtrlView;

class AwsCtrlListener implements GyroCtrlView.AwsCtrlListener {

    final GyroH320Activity activity;

    AwsCtrlListener(GyroH320Activity owner) {
        activity = owner;
    }

    @Override
    public void onAwsDirection(RobotCommand command) {
        // Commands are compared by commandValue, so any command that shares the stop value is
        // handled as stop.
        if (command.commandValue.equals(RobotCommand.ROBOT_CTRL_STOP.commandValue)) {
            activity.titleView.setTitle(activity.thingName);
            activity.titleLocked = false;
        } else {
            activity.titleLocked = true;
            // The current status text is saved into thingName before the title is replaced, so
            // that the stop branch can show it again.
            activity.thingName = RobotStatusUtils.getStatusText(activity.robotStatus, activity.activity);
            activity.titleView.setTitle(R.string.robot_status_hard_working);
        }
        activity.sendCommand(command.commandValue);
    }
}
