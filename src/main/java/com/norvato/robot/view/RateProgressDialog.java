/*
 * Builds a horizontal ProgressBar in code as the whole content of a styled dialog the user cannot
 * cancel, so the caller must dismiss it.
 */
package com.norvato.robot.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.norvato.R;

/**
 * Non-cancelable dialog with a 0..100 progress bar.
 */
public class RateProgressDialog extends Dialog {

    private final ProgressBar progressBar;

    public RateProgressDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        setContentView(progressBar);
        setCancelable(false);
    }

    public void setProgressBar(int progress) {
        // ProgressBar clamps values outside 0..100.
        progressBar.setProgress(progress);
    }
}
