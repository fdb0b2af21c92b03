/*
 * Completion callback that calls resetPanels(false) on the control screen; it carries no result of
 * its own.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.view.ywvisual.VoidCallback;

/** 完成回调：重置控制面板。 */
final class RobotCtrlCallback implements VoidCallback {

    private final RobotCtrlActivity activity;

    RobotCtrlCallback(RobotCtrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.resetPanels(false);
    }
}
