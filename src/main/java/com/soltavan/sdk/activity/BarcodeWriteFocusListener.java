/*
 * Shows the write screen's history list while the watched view has focus and hides it when focus
 * leaves.
 */
package com.soltavan.sdk.activity;

import android.view.View;

class BarcodeWriteFocusListener implements View.OnFocusChangeListener {
    final BarcodeWriteActivity activity;

    BarcodeWriteFocusListener(BarcodeWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.historyList.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the list's layout space, so the surrounding views
            // do not shift when focus changes.
            activity.historyList.setVisibility(View.INVISIBLE);
        }
    }
}
