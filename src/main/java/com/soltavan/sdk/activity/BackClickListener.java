package com.soltavan.sdk.activity;

import android.view.View;

/**
 * Back button on the appointment editor.
 */
class BackClickListener implements android.view.View.OnClickListener {
    // With a time set, repeat set and unsaved changes, ask before leaving instead of finishing
    @Override
    public void onClick(View view) {
        // With neither an open nor a close time set there is nothing to save, so the screen simply
        // finishes.
        if (activity.openTimeSet || activity.closeTimeSet) {
            if (activity.hasRepeat && activity.changed) {
                // Repeated taps must not stack the save dialog.
                if (!activity.saveDialog.isShowing()) {
                    activity.saveDialog.show();
                }
            } else {
                activity.finish();
            }
        } else {
            activity.finish();
        }
    }

    BackClickListener(DeviceBespokeAddActivity activity) {
        this.activity = activity;
    }

    final DeviceBespokeAddActivity activity;
}
