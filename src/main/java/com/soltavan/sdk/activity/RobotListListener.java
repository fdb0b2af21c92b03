/*
 * Turns virtual wall edits from the map view into robot commands. Code 0 means line walls sent
 * through sendVirtualLine; any other code means rectangles sent through sendVirtualRect, with true
 * on add and false on delete. Each edit stamps lastStatusTime and ends with updateButtonAlpha.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.constants.PsncPrefix;
import com.soltavan.sdk.utils.RobotStatusUtils;
import com.soltavan.sdk.view.ywvisual.Bounds;
import com.soltavan.sdk.view.ywvisual.VirtualWallConstants;

import java.util.ArrayList;

/** 虚拟墙新增/删除回调：发送墙数据并更新界面。 */
final class RobotListListener implements VirtualWallConstants.WallListener {

    private final RobotCtrlActivity activity;

    RobotListListener(RobotCtrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWallAdded(int code, Bounds bounds, ArrayList<Bounds> arrayList) {
        activity.lastStatusTime = System.currentTimeMillis();
        if (code == 0) {
            // When a line is added, workMode resets to 0 and the fan mode is reapplied only for
            // PSNC VS robots; rectangle adds and every delete always reset it.
            if (RobotStatusUtils.matchesPrefix(activity.thingName, PsncPrefix.ROBOT_PSNC_VS)) {
                activity.workMode = 0;
                activity.applyFanMode();
            }
            // The full wall list is sent, not only the changed bounds.
            activity.sendVirtualLine(arrayList);
        } else {
            activity.sendVirtualRect(arrayList, true);
            activity.workMode = 0;
            activity.applyFanMode();
        }
        activity.updateButtonAlpha();
    }

    @Override
    public void onWallDeleted(int code, Bounds bounds, ArrayList<Bounds> arrayList) {
        activity.lastStatusTime = System.currentTimeMillis();
        if (code == 0) {
            activity.sendVirtualLine(arrayList);
        } else {
            activity.sendVirtualRect(arrayList, false);
        }
        activity.workMode = 0;
        activity.applyFanMode();
        activity.updateButtonAlpha();
    }
}
