/*
 * Shows a string resource as a short toast on the given activity.
 */
package com.soltavan.sdk.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil2 {
    public static void show(Activity activity, int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }
}
