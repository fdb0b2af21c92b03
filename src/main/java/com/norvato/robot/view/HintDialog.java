/*
 * Shows a styled hint dialog from dialog_hint, with one text view for the message and one button
 * that dismisses the dialog.
 */
package com.norvato.robot.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norvato.R;

public class HintDialog extends Dialog {
    private TextView tv_dialog_delete;
    private Button bt_sure;

    public HintDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint);
        tv_dialog_delete = findViewById(R.id.tv_dialog_delete);
        bt_sure = findViewById(R.id.btn_dialog_delete_sure);
        bt_sure.setOnClickListener(v -> dismiss());
    }

    /**
     * The text view is looked up in onCreate, which runs on the first show(), so set the title
     * after showing the dialog.
     */
    public void setTltle(String tltle){
        tv_dialog_delete.setText(tltle);
    }
}
