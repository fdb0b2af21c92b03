/*
 * Starts a camera autofocus pass while the scan screen is previewing, handing completion to the
 * activity's autoFocusCallback.
 */
package com.soltavan.sdk.activity;

/** 自动对焦：仅在预览中时调用。 */
final class AutoFocusRunnable implements Runnable {

    private final BarcodeScanActivity activity;

    AutoFocusRunnable(BarcodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.previewing) {
            // Camera.autoFocus throws a RuntimeException when it cannot focus; the error is
            // dropped so this posted task ends quietly.
            try {
                activity.camera.autoFocus(activity.autoFocusCallback);
            } catch (Exception ignored) {
            }
        }
    }
}
