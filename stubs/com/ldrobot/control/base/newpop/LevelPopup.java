// Part of the stand-in for the ldrobot robot SDK's popups (com.ldrobot.control.base.newpop, not
// served): a column of level rows, the selected one highlighted, each reporting its tap.
package com.ldrobot.control.base.newpop;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ldrobot.control.base.pop.IPopuClickLisenter;

abstract class LevelPopup extends LinearLayout {
    private final int[] rowIds;
    private IPopuClickLisenter listener;

    LevelPopup(Activity activity, int[] rowIds, String[] labels, int level) {
        super(activity);
        this.rowIds = rowIds;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        for (int i = 0; i < rowIds.length; i++) {
            LinearLayout row = new LinearLayout(activity);
            row.setId(rowIds[i]);
            row.setPadding(32, 24, 32, 24);
            TextView label = new TextView(activity);
            label.setText(labels[i]);
            row.addView(label);
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(v);
                }
            });
            addView(row);
        }
        setDatas(level);
    }

    public void setIPopuLisenter(IPopuClickLisenter listener) {
        this.listener = listener;
    }

    /** Highlights the row of the given level. */
    public void setDatas(int level) {
        for (int i = 0; i < rowIds.length; i++) {
            getChildAt(i).setBackgroundColor(i == level ? 0xFFDDEEFF : Color.TRANSPARENT);
        }
    }
}
