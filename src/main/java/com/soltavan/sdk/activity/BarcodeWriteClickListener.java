/*
 * Switches from camera scanning to manual code entry in BarcodeWriteActivity, then closes the scan
 * screen and releases its camera.
 */
package com.soltavan.sdk.activity;

import android.content.Intent;
import android.view.View;

/** 点击：携带参数跳转到 {@link BarcodeWriteActivity}。 */
final class BarcodeWriteClickListener implements View.OnClickListener {

    private final BarcodeScanActivity activity;

    BarcodeWriteClickListener(BarcodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.activity, BarcodeWriteActivity.class);
        // The scan screen's extras are forwarded as they are, so the entry screen receives the
        // same arguments.
        intent.putExtras(activity.extras);
        activity.startActivity(intent);
        activity.finishActivity();
        activity.releaseCamera();
    }
}
