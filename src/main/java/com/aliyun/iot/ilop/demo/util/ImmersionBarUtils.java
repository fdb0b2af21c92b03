/*
 * Lets an activity's layout extend beneath a transparent status bar, and can later clear those
 * layout flags.
 */
package com.aliyun.iot.ilop.demo.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/** Draws the screen under a transparent status bar. */
public class ImmersionBarUtils {
    public static void setImmersionBar(Activity activity) {
        // LAYOUT_FULLSCREEN draws content under the status bar, and LAYOUT_STABLE keeps the insets
        // fixed as the bars show or hide.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public static void destroyImmersion(Activity activity) {
        // Only the flags are reset; the status bar colour stays transparent.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
