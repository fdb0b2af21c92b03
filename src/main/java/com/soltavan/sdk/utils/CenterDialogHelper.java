/*
 * Builds and shows a dialog with the MyDialog style and the dialog_center layout, and fills its
 * two text views with the given strings; tapping the cancel image dismisses the dialog through
 * DismissDialogListener.
 */
package com.soltavan.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.sdk.manager.loginmanager.R;

public class CenterDialogHelper {

    public static void showCenterDialog(Context context, String text1, String text2) {
        final Dialog dlg = new Dialog(context, R.style.MyDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_center, null);
        ImageView cancelView = (ImageView) view.findViewById(R.id.cancel_view);
        TextView tv1 = (TextView) view.findViewById(R.id.tv_1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv_2);
        tv1.setText(text1);
        tv2.setText(text2);
        // The listener keeps this dialog and dismisses it on click.
        cancelView.setOnClickListener(new DismissDialogListener(dlg));

        dlg.setContentView(view);
        dlg.show();
    }
}
