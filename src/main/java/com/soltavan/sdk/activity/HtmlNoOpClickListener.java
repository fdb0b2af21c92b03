/*
 * Click handler whose onClick does nothing; installing it makes the view take taps without any
 * action.
 */
package com.soltavan.sdk.activity;

import android.view.View;

/** 点击无行为。 */
final class HtmlNoOpClickListener implements View.OnClickListener {

    private final HtmlDeployNewActivity activity;

    HtmlNoOpClickListener(HtmlDeployNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {}
}
