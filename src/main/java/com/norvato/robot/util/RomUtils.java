/*
 * Picks how a light status bar can be requested. A non-empty version system property gives 1, a
 * build display string containing "flyme" gives 2, and otherwise the API level gives 3 or 4. The
 * property is read by reflection on android.os.SystemProperties.
 */
package com.norvato.robot.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * Which way the status bar text can be made dark: 1 MIUI, 2 Flyme, 3 Android 6.0+, 4 none.
 */
public class RomUtils {

    private static String miuiVersion() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
        } catch (Exception e) {
            // Any reflection failure counts as the property being absent.
            return "";
        }
    }

    public static boolean isMiUIV7OrAbove() {
        String version = miuiVersion();
        try {
            // Drops the first character before parsing, e.g. "V12" gives 12 and passes; a
            // non-numeric remainder gives false.
            return !TextUtils.isEmpty(version) && Integer.parseInt(version.substring(1)) >= 7;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static int getLightStatusBarAvailableRomType() {
        if (!TextUtils.isEmpty(miuiVersion())) {
            return 1;
        }
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
            return 2;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 3 : 4;
    }
}
