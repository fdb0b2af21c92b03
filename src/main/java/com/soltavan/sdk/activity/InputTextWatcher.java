/*
 * Re-checks the confirm button after every edit through the activity's title view; the other two
 * callbacks do nothing.
 */
package com.soltavan.sdk.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/** Confirm is enabled only while the input box holds text. */
class InputTextWatcher implements TextWatcher {
    final BarcodeWriteActivity activity;

    InputTextWatcher(BarcodeWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only length counts, so a single space enables the button.
        activity.titleView.setRightBtnEnable(!TextUtils.isEmpty(s.toString()));
    }
}
