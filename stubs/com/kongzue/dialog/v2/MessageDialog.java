// Stands in for kongzue Dialog v2's MessageDialog (not served): title, message and one button, on a platform AlertDialog.
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageDialog extends BaseDialog {
    public static MessageDialog show(Context context, String title, String content, String buttonCaption,
                                     DialogInterface.OnClickListener onOkButtonClickListener) {
        return (MessageDialog) new MessageDialog().show(new AlertDialog.Builder(context).setTitle(title)
                .setMessage(content).setPositiveButton(buttonCaption, onOkButtonClickListener));
    }
}
