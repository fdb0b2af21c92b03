/*
 * Opens the Alexa variant of XmlActivity from ThreeActivity, passing the loaded robot status so
 * the target page can build its local asset URL.
 */
package com.soltavan.sdk.activity;

import android.os.Bundle;
import android.view.View;

import com.soltavan.sdk.utils.ActivityNavigator;

/** Alexa 点击：携带 robotStatus 与 PageType.ALEXA 跳转到 {@link XmlActivity}。 */
final class AlexaClickListener implements View.OnClickListener {

    private final ThreeActivity threeActivity;

    AlexaClickListener(ThreeActivity threeActivity) {
        this.threeActivity = threeActivity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Skipped when null; XmlActivity then has no robot status, builds no URL and hides its
        // WebView.
        if (threeActivity.robotStatus != null) bundle.putParcelable("intent_bean", threeActivity.robotStatus);
        // XmlActivity reads this ordinal back as an index into PageType.values(), so reordering
        // the enum changes which page opens.
        bundle.putInt("intent_type", XmlActivity.PageType.ALEXA.ordinal());

        ActivityNavigator.navigate(threeActivity.activity, XmlActivity.class, bundle);
    }
}
