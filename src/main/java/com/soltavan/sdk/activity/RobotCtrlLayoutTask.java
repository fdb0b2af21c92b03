/*
 * Positions three arrow indicators through padding once layout has run and the buttons' edges and
 * widths are known. Each view pair is skipped when any of its views is null.
 */
package com.soltavan.sdk.activity;

class RobotCtrlLayoutTask implements Runnable {
    final RobotCtrlActivity activity;

    RobotCtrlLayoutTask(RobotCtrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // centre each arrow image under its button
        int moreExtra;
        if (activity.visualButtonLayout != null && activity.moreButton != null && activity.arrowsImage != null) {
            // Right padding is the gap from the more button's right edge to the layout's right
            // edge, plus half the spare width. For example, a 1080 px layout with the button's
            // right edge at 1000, button width 120 and arrow 40 gives 80 + 40 = 120.
            moreExtra = (activity.visualButtonLayout.getWidth()
                    - activity.moreButton.getRight()
                    + (activity.moreButton.getWidth() - activity.arrowsImage.getWidth()) / 2);
            activity.arrowsImage.setPadding(0, 0, moreExtra, 0);
        }
        if (activity.modeButton != null && activity.cleanModeArrows != null) {
            // Left padding is the button's left edge plus half the spare width; for example, left
            // 200, width 100 and arrow 20 give 240.
            moreExtra = (activity.modeButton.getLeft()
                    + (activity.modeButton.getWidth() - activity.cleanModeArrows.getWidth()) / 2);
            activity.cleanModeArrows.setPadding(moreExtra, 0, 0, 0);
        }
        if (activity.fanButton != null && activity.fanArrowsImage != null) {
            moreExtra = (activity.fanButton.getLeft()
                    + (activity.fanButton.getWidth() - activity.fanArrowsImage.getWidth()) / 2);
            activity.fanArrowsImage.setPadding(moreExtra, 0, 0, 0);
        }
    }
}
