/*
 * Runs when an autofocus pass ends and schedules the activity's layoutRunnable on its handler 1300
 * ms later.
 */
package com.soltavan.sdk.activity;

import android.hardware.Camera;

/** autoFocus 完成后回调：1300ms 后再次投递对焦任务。 */
final class BarcodeAutoFocusCallback implements Camera.AutoFocusCallback {

    private final BarcodeScanActivity activity;

    BarcodeAutoFocusCallback(BarcodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // The success flag is not read, so a failed focus schedules the same follow-up as a
        // successful one.
        activity.handler.postDelayed(activity.layoutRunnable, 1300L);
    }
}
