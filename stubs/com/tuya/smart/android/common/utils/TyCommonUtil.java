// Stands in for the Tuya SDK class of the same name.
package com.tuya.smart.android.common.utils;

import android.content.Context;

import java.util.Locale;
import java.util.TimeZone;

public class TyCommonUtil {
    /** The default zone's current offset, e.g. "+08:00". */
    public static String getTimeZone() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    public static boolean isZh(Context context) {
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }
}
