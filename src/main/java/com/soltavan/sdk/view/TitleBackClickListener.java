/*
 * Finishes the activity held in the TitleView's context on click; that context must be an Activity
 * or the cast throws.
 */
package com.soltavan.sdk.view;

import android.app.Activity;
import android.view.View;

class TitleBackClickListener implements View.OnClickListener {
    final TitleView titleView;

    TitleBackClickListener(TitleView view) {
        titleView = view;
    }

    @Override
    public void onClick(View v) {
        ((Activity) titleView.context).finish();
    }
}
