/*
 * Clears pendingRefresh and sets pendingUpdate before calling refreshUi(false), so the redraw sees
 * the new flags.
 */
package com.soltavan.sdk.activity;

/** 重置状态标志并刷新界面。 */
final class GyroResetRunnable implements Runnable {

    private final GyroH320Activity activity;

    GyroResetRunnable(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pendingRefresh = false;
        activity.pendingUpdate = true;
        activity.refreshUi(false);
    }
}
