/*
 * Closes the day dialog and hands its listener a new list of the chosen days, so later changes to
 * the dialog's list don't reach it.
 */
package com.soltavan.sdk.view;

import android.view.View;

import java.util.ArrayList;

class DayOkClickListener implements View.OnClickListener {
    final BespokeDayDialog dialog;

    DayOkClickListener(BespokeDayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.listener.onDaysConfirmed(new ArrayList<>(dialog.selectedDays));
    }
}
