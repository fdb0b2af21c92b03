/*
 * Click listener that finishes the activity it holds, closing that screen, whichever view was
 * clicked.
 */
package com.soltavan.sdk.utils;

import android.app.Activity;
import android.view.View;

final class LocationDialogCancelListener implements View.OnClickListener {
    final Activity activity;

    LocationDialogCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
