/*
 * Shows Android toasts two ways: showToast reuses one static Toast, replacing its text and
 * duration so repeated calls update a single toast, while showShort and showLong build a fresh
 * toast on each call.
 */
package com.norvato.robot.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static Toast mToast;
    public static Context context;

    public ToastUtil() {
    }

    public static void showToast(Context context, String showContent) {
        // The first caller's context builds the shared toast; contexts passed later are not used.
        if (mToast == null) {
            mToast = Toast.makeText(context, showContent, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(showContent);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * 取消Toast
     */
    public static void cancelToast() {
        // Only the shared toast can be cancelled here; toasts from showShort or showLong are not
        // held anywhere.
        if (mToast != null) {
            mToast.cancel();
        }
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

}
