/*
 * Closes the share screen when the attached view is clicked.
 */
package com.soltavan.sdk.activity;

import android.view.View;

class ShareFinishClickListener implements View.OnClickListener {
    final ShareDeviceActivity activity;

    ShareFinishClickListener(ShareDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();

    }
}
