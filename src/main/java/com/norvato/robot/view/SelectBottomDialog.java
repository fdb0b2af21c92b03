package com.norvato.robot.view;

import android.app.Dialog;
import android.content.Context;

import com.norvato.R;

/**
 * Bottom sheet dialog of the device list screen.
 */
public class SelectBottomDialog extends Dialog {

    public SelectBottomDialog(Context context) {
        super(context, R.style.RobotStopDialogStyle);
    }
}
