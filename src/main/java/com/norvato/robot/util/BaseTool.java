/*
 * Every permission request goes through ask, which returns true at once when all listed
 * permissions are already granted. Otherwise it asks only when the context is an Activity, and it
 * returns false in both cases. All requests share one request code, so the result handler cannot
 * tell the sets apart by that code. num counts the characters in the range 0x4E00 to 0x9FA5.
 */
package com.norvato.robot.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.norvato.R;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Permission checks through EasyPermissions: each permissionGet* answers whether the
 * permissions are granted and, when they are not, asks for them (request code 1000); the
 * answer then arrives in the activity's onPermissionsGranted/Denied.
 */
public class BaseTool {

    private static final int REQUEST_CODE = 1000;
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * The Bluetooth set also lists both location permissions, so granting it also grants
     * everything LOCATION checks.
     */
    private static final String[] BLUETOOTH = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN};
    private static final String[] START = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static boolean ask(Context context, String rationale, String... perms) {
        if (EasyPermissions.hasPermissions(context, perms)) {
            return true;
        }
        if (context instanceof Activity) {
            EasyPermissions.requestPermissions((Activity) context, rationale, REQUEST_CODE, perms);
        }
        return false;
    }

    public static void permissionGet(Activity activity) {
        // The boolean is dropped, so callers learn the outcome only from the permission callbacks.
        ask(activity, activity.getString(R.string.need_location_permission), START);
    }

    public static boolean permissionGetGps(Context context) {
        return ask(context, context.getString(R.string.need_location_permission), LOCATION);
    }

    public static boolean customPermissionGetGps(Activity activity, String rationale) {
        return ask(activity, rationale, LOCATION);
    }

    public static boolean hasGpsPermission(Context context) {
        // Checks without asking, even when the permissions are missing.
        return EasyPermissions.hasPermissions(context, LOCATION);
    }

    public static boolean permissionGetBlut(Activity activity) {
        return ask(activity, activity.getString(R.string.pc_toothbrush_bluetooth_permission), BLUETOOTH);
    }

    /**
     * The number of Chinese characters in the text; each counts twice towards a name's length.
     */
    public static int num(String text) {
        int count = 0;
        for (char c : text.toCharArray()) {
            // For example, "ab中文" gives 2; letters, digits and full-width punctuation fall outside
            // the range and are not counted.
            if (c >= 0x4E00 && c <= 0x9FA5) {
                count++;
            }
        }
        return count;
    }
}
