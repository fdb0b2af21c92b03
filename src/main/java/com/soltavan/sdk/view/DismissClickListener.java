/*
 * Click listener that keeps a BottomDeleteDialog and dismisses it on any click of its view.
 */
package com.soltavan.sdk.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final BottomDeleteDialog dialog;

    DismissClickListener(BottomDeleteDialog bottomDeleteDialog) {
        dialog = bottomDeleteDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
