/*
 * Switches from manual entry to the camera scanner by starting the scan activity, finishing the
 * write activity, and then applying the close animations.
 */
package com.soltavan.sdk.activity;

import android.content.Intent;
import android.view.View;

import com.soltavan.sdk.manager.loginmanager.R;

class BarcodeWriteToScanListener implements View.OnClickListener {
    final BarcodeWriteActivity activity;

    BarcodeWriteToScanListener(BarcodeWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(activity, BarcodeScanActivity.class);
        activity.startActivity(intent);
        activity.finishActivity();
        // overridePendingTransition takes effect only when called after the startActivity or
        // finish that it animates.
        activity.overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
    }
}
