/*
 * Click listener that forwards a submit tap to the write activity's confirmInput, whatever view
 * was clicked.
 */
package com.soltavan.sdk.activity;

import android.view.View;

class BarcodeWriteSubmitListener implements View.OnClickListener {
    final BarcodeWriteActivity activity;

    BarcodeWriteSubmitListener(BarcodeWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.confirmInput();
    }
}
