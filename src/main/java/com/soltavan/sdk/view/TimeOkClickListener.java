/*
 * On OK, reports the time dialog's stored type and the current indexes of the hour and minute
 * wheels, which equal the hour and minute values, then dismisses the dialog.
 */
package com.soltavan.sdk.view;

import android.view.View;

class TimeOkClickListener implements View.OnClickListener {
    final BespokeTimeDialog dialog;

    TimeOkClickListener(BespokeTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.listener.onTimeSelected(dialog.selectedType, dialog.hourWheel.getCurrentItem(), dialog.minuteWheel.getCurrentItem());
        dialog.dismiss();
    }
}
