/*
 * Click handler that finishes HtmlDeployNewActivity at once, with no confirmation step and no
 * result set.
 */
package com.soltavan.sdk.activity;

import android.view.View;

/** 点击关闭当前页面。 */
final class HtmlFinishClickListener implements View.OnClickListener {

    private final HtmlDeployNewActivity activity;

    HtmlFinishClickListener(HtmlDeployNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
