/*
 * Colours one activity's status bar and reports the top inset its content must leave.
 * setStatusBarColor swaps the translucent flag for a drawn bar background, asks for layout under
 * the bar and applies the colour. setStatusBarTintColor does the same, but only after tinting has
 * been switched on, and setLightStatusBar flips the dark-icon flag alone. getScreenInsets reads
 * the platform's status bar height dimension.
 */
package com.soltavan.sdk.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Colours the status bar of a screen drawn under a translucent status bar, and gives the insets
 * the content must keep clear.
 */
public class StatusBarHelper {
    /**
     * Every call works on this activity's window.
     */
    private final Activity activity;
    /**
     * False until setStatusBarTintEnabled(true); while false, setStatusBarTintColor does nothing.
     */
    private boolean tintEnabled;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintEnabled = enabled;
    }

    /** colorRes is a colour resource id. */
    public void setStatusBarTintColor(int colorRes) {
        if (tintEnabled) {
            setStatusBarColor(colorRes);
        }
    }

    public void setStatusBarColor(int colorRes) {
        // Translucency is cleared first because the colour set below only shows when the window
        // draws the bar background itself, which FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS then asks for.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decor = activity.getWindow().getDecorView();
        // ORed into the flags already set, so a light-icon flag from setLightStatusBar survives.
        // LAYOUT_FULLSCREEN lays content under the bar, so callers pad it by
        // getScreenInsets().getTop().
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public void setLightStatusBar(boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes and other flags keep their values; light means
        // dark icons.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public ScreenInsets getScreenInsets() {
        // Looked up by name in the platform's resources; a missing id (0) gives a top inset of 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return new ScreenInsets(id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0, 0, 0);
    }

    /** Status bar height on top; the navigation bar is not drawn under, so right and bottom are 0. */
    public static class ScreenInsets {
        private final int top, right, bottom;

        ScreenInsets(int top, int right, int bottom) {
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }

        /**
         * getTop, getInsetTop and getStatusBarHeight all return top, and the right and bottom
         * getters pair the same way.
         */
        public int getInsetTop() {
            return top;
        }

        public int getInsetRight() {
            return right;
        }

        public int getInsetBottom() {
            return bottom;
        }

        public int getStatusBarHeight() {
            return top;
        }

        public int getRightInset() {
            return right;
        }

        public int getBottomInset() {
            return bottom;
        }
    }
}
