/*
 * Opens the Google Home variant of XmlActivity from ThreeActivity. The GOOGLE_HOME ordinal makes
 * XmlActivity choose the google_ page prefix; every other index gets alexa_.
 */
package com.soltavan.sdk.activity;

import android.os.Bundle;
import android.view.View;

import com.soltavan.sdk.utils.ActivityNavigator;

/** Google Home 点击：携带 PageType.GOOGLE_HOME 跳转到 {@link XmlActivity}。 */
final class GoogleHomeClickListener implements View.OnClickListener {

    private final ThreeActivity threeActivity;

    GoogleHomeClickListener(ThreeActivity threeActivity) {
        this.threeActivity = threeActivity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_type", XmlActivity.PageType.GOOGLE_HOME.ordinal());
        // Without a robot status XmlActivity builds no URL and hides its WebView.
        if (threeActivity.robotStatus != null) bundle.putParcelable("intent_bean", threeActivity.robotStatus);

        ActivityNavigator.navigate(threeActivity.activity, XmlActivity.class, bundle);
    }
}
