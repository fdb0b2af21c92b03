package com.soltavan.sdk.activity;

import android.view.View;

/**
 * Click listener on the version state screen that calls restartUpdate on the activity, whatever
 * view was clicked.
 */
class RobotVersionStateClickListener implements View.OnClickListener {
    final RobotVersionStateActivity activity;

    RobotVersionStateClickListener(RobotVersionStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.restartUpdate();
    }
}
