/*
 * Handles the update button. If isRobotReady returns true, it opens the upgrade state screen;
 * otherwise it shows a centred dialog with the can_not_update title and reason strings and starts
 * nothing.
 */
package com.soltavan.sdk.activity;

import android.view.View;

import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.utils.CenterDialogHelper;

class RobotVersionUpdateClickListener implements View.OnClickListener {
    final RobotVersionActivity activity;

    RobotVersionUpdateClickListener(RobotVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isRobotReady()) {
            activity.startStateActivity();
        } else {
            CenterDialogHelper.showCenterDialog(activity.activity, activity.getResources().getString(R.string.can_not_update), activity.getResources().getString(R.string.can_not_update_reson));
        }
    }
}
