package com.soltavan.sdk.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/** Applies the chosen language (a language tag such as "en" or "zh-CN") to the screen's resources. */
public class LanguageUtil {
    public static void setLocale(Activity activity, String language) {
        if (TextUtils.isEmpty(language)) {
            return;
        }
        Locale locale = Locale.forLanguageTag(language);
        Configuration config = activity.getResources().getConfiguration();
        config.setLocale(locale);
        activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
    }
}
