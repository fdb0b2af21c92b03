/*
 * Repeating check during an upgrade that shows a timeout dialog once UpgradeState.startTime is
 * more than 480000 ms old. After each check it reposts pollTask with a 3 second delay.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.utils.CenterDialogHelper;
import com.soltavan.sdk.utils.UpgradeState;

class RobotVersionTimeoutTask implements Runnable {
    final RobotVersionStateActivity activity;

    RobotVersionTimeoutTask(RobotVersionStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // warn while an upgrade has been running for more than eight minutes
        if (UpgradeState.startTime != 0L && System.currentTimeMillis() - UpgradeState.startTime > 480000L) {
            // Reached only with a nonzero startTime; for example, a start 500000 ms ago passes the
            // 480000 limit.
            CenterDialogHelper.showCenterDialog(activity.activity, activity.getResources().getString(R.string.upgrade_time_out), activity.getResources().getString(R.string.upgrade_time_out_r));
        }
        // pollTask is reposted on every run, whether or not the dialog was shown.
        activity.handler.postDelayed(activity.pollTask, 3000L);
    }
}
