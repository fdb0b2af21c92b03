/*
 * Click handler that only delegates to HtmlDeployNewActivity.openLocationSettings and keeps no
 * state of its own.
 */
package com.soltavan.sdk.activity;

import android.view.View;

/** 点击：打开定位设置。 */
final class HtmlActionClickListener implements View.OnClickListener {

    private final HtmlDeployNewActivity activity;

    HtmlActionClickListener(HtmlDeployNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openLocationSettings();
    }
}
