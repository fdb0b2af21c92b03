/*
 * Centres each arrow view under its label. The left padding is the label's window x plus half the
 * label width minus the arrow width. For example, a label at x 200 and 120 wide, with a 40-wide
 * arrow, gives padding 240. A pair is skipped if either view is null.
 */
package com.soltavan.sdk.activity;

class InitMarkTask implements Runnable {

    final GyroH320Activity activity;

    InitMarkTask(GyroH320Activity owner) {
        activity = owner;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        if (activity.fanModeText != null && activity.fanArrowsView != null) {
            activity.fanModeText.getLocationInWindow(location);
            int x = location[0] + (activity.fanModeText.getWidth() - activity.fanArrowsView.getWidth()) / 2;
            activity.fanArrowsView.setPadding(x, 0, 0, 0);
        }
        if (activity.moppingText != null && activity.waterArrowsView != null) {
            activity.moppingText.getLocationInWindow(location);
            int x = location[0] + (activity.moppingText.getWidth() - activity.waterArrowsView.getWidth()) / 2;
            activity.waterArrowsView.setPadding(x, 0, 0, 0);
        }
    }
}
