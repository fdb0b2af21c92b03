/*
 * Binds one row per weekday to the dialog's selectedDays list and shows a tick for each chosen
 * day. Tapping a row toggles its day, keeps the list sorted and redraws.
 */
package com.soltavan.sdk.view;

import android.content.Context;
import android.view.View;

import com.soltavan.sdk.adapter.ViewHolderAdapter;
import com.soltavan.sdk.manager.loginmanager.R;

import java.util.Collections;
import java.util.List;

/** Rows Sunday..Saturday (days 1..7); a tap adds or removes the row's day. */
class BespokeDayAdapter extends ViewHolderAdapter<String> {
    final BespokeDayDialog dialog;

    BespokeDayAdapter(BespokeDayDialog dialog, Context context, List<String> items, int layoutId) {
        super(context, items, layoutId);
        this.dialog = dialog;
    }

    @Override
    public void bindView(int position, View view, String item) {
        // Row 0 is day 1. The day is boxed, so remove(Object) removes that value rather than the
        // element at that index.
        final Integer day = position + 1;
        setText(view, R.id.bespoke_txt_select, item);
        setVisibility(view, R.id.bespoke_img_select, dialog.selectedDays.contains(day) ? View.VISIBLE : View.INVISIBLE);
        view.setOnClickListener(v -> {
            // remove returns false when the day was absent, so the tap adds it instead; sorting
            // keeps the list ascending, e.g. tapping 2 into [1, 5] gives [1, 2, 5].
            if (!dialog.selectedDays.remove(day)) {
                dialog.selectedDays.add(day);
                Collections.sort(dialog.selectedDays);
            }
            notifyDataSetChanged();
        });
    }
}
