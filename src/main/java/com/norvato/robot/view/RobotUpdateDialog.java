/*
 * Shows update progress and a hint message in a non-cancelable dialog. Its views are found in
 * onCreate, so both setters need the dialog to have been created first.
 */
package com.norvato.robot.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvato.R;

public class RobotUpdateDialog extends Dialog {

    public RobotUpdateDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    private ProgressBar pbar_update;
    private TextView tv_hintInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_robotupdate);
        pbar_update = (ProgressBar) findViewById(R.id.pbar_update);
        tv_hintInfo = (TextView) findViewById(R.id.tv_hintInfo);
        setCancelable(false);
    }

    /**
     * From API 24 the bar animates to the new value; older versions jump straight to it.
     */
    public void setProgressBar(int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            pbar_update.setProgress(progress, true);
        else
            pbar_update.setProgress(progress);
    }

    public void setTvHintInfo(String message) {
        tv_hintInfo.setText(message);
    }
}
