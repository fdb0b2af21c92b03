/*
 * On OK, hands the repeat dialog's own selectedDays list, not a copy, and its mode to the
 * RepeatListener, then dismisses the dialog.
 */
package com.soltavan.sdk.view;

import android.view.View;

class RepeatOkClickListener implements View.OnClickListener {
    final BespokeRepeatDialog dialog;

    RepeatOkClickListener(BespokeRepeatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.listener.onRepeatSelected(dialog.selectedDays, dialog.mode);
        dialog.dismiss();
    }
}
