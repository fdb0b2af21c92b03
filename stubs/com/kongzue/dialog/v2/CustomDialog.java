// Stands in for kongzue Dialog v2's CustomDialog (not served): shows a caller's layout or view in a platform AlertDialog,
// handing the view to BindView first.
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class CustomDialog extends BaseDialog {
    public static CustomDialog show(Context context, int layoutId, BindView bindView) {
        return show(context, LayoutInflater.from(context).inflate(layoutId, null), bindView);
    }

    public static CustomDialog show(Context context, View view, BindView bindView) {
        if (bindView != null) {
            bindView.onBind(view);
        }
        return (CustomDialog) new CustomDialog().show(new AlertDialog.Builder(context).setView(view));
    }

    public interface BindView {
        void onBind(View rootView);
    }
}
