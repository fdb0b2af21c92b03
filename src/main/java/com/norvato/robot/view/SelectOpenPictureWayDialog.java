/*
 * Builds three tappable text rows in a vertical layout in code and pins the window to the bottom
 * of the screen. Each row dismisses the dialog and then runs its action; the cancel row has none.
 */
package com.norvato.robot.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvato.R;

/**
 * Bottom dialog: take a picture, pick one from the album, or cancel. A choice closes the dialog
 * and calls the callback.
 */
public class SelectOpenPictureWayDialog extends Dialog {

    public SelectOpenPictureWayDialog(Context context, OnSelectCallBack callBack) {
        super(context, R.style.RobotStopDialogStyle);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Method references bind the callback here, so a null callback throws a
        // NullPointerException at construction, not on tap.
        addRow(layout, R.string.pc_take_picture, callBack::onTakePicture);
        addRow(layout, R.string.pc_photo_album, callBack::onPhoto);
        addRow(layout, R.string.cancel, null);
        setContentView(layout);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void addRow(LinearLayout layout, int text, Runnable action) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 40, 0, 40);
        row.setOnClickListener(v -> {
            // Dismisses first, so the action opens the camera or album over a closed dialog.
            dismiss();
            if (action != null) {
                action.run();
            }
        });
        layout.addView(row, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public interface OnSelectCallBack {
        void onTakePicture();

        void onPhoto();
    }
}
