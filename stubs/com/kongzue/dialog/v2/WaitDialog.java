// Stands in for kongzue Dialog v2's WaitDialog (not served): a spinner and a tip in a platform AlertDialog.
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WaitDialog extends BaseDialog {
    public static WaitDialog show(Context context, String tip) {
        LinearLayout box = new LinearLayout(context);
        box.setPadding(48, 48, 48, 48);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(tip);
        box.addView(text);
        return (WaitDialog) new WaitDialog().show(new AlertDialog.Builder(context).setView(box));
    }

    public void showDialog() {
        dialog.show();
    }
}
