package com.soltavan.sdk.view;

import android.view.View;

import java.util.ArrayList;

/** Back to the repeat dialog with the days picked so far. */
class DayBackClickListener implements View.OnClickListener {
    final BespokeDayDialog dialog;

    DayBackClickListener(BespokeDayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.listener.onDaysUpdated(new ArrayList<>(dialog.selectedDays));
    }
}
