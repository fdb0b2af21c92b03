/*
 * Pads the water arrow view to the mopping label's window x plus 10 px. If the label is null, x
 * stays 0, so the padding is 10.
 */
package com.soltavan.sdk.activity;

class ShowWaterPanelTask implements Runnable {

    final GyroH320Activity activity;

    ShowWaterPanelTask(GyroH320Activity owner) {
        activity = owner;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        if (activity.moppingText != null) {
            activity.moppingText.getLocationInWindow(location);
        }
        int x = location[0];
        if (activity.waterArrowsView != null) {
            activity.waterArrowsView.setPadding(x + 10, 0, 0, 0);
        }
    }
}
