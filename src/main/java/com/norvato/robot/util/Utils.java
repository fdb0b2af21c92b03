/*
 * Collects unrelated helpers: emptiness checks for text and lists, regex validation of TextView
 * contents, an input filter that blocks emoji, hex decoding, multipart upload parts, package and
 * notification queries, opening a store page, formatting seconds and turning a serial into a
 * Bluetooth address. All the validators read the view's text through strFromView, so it is trimmed
 * first.
 */
package com.norvato.robot.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.norvato.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * isNotEmail, isNotMobile and isNotPassWord answer true when the text does not match the pattern.
 */
public class Utils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits, e.g. 13000000000.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * The lookaheads require at least one digit and one ASCII letter anywhere in the text; there
     * is no length limit.
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[0-9])(?=.*[a-zA-Z]).+$");
    /**
     * Matches code points U+1F000 to U+1FBFF, written as surrogate pairs, and the range U+2600 to
     * U+27FF.
     */
    private static final Pattern EMOJI = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\ud83e\\udc00-\\ud83e\\udfff]|[\\u2600-\\u27ff]");

    public static boolean isStringEmpty(String s) {
        // Text made only of whitespace counts as empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isViewEmpty(TextView view) {
        return isStringEmpty(strFromView(view));
    }

    public static String strFromView(TextView view) {
        return view.getText().toString().trim();
    }

    public static boolean isNotEmail(TextView view) {
        return !EMAIL.matcher(strFromView(view)).matches();
    }

    public static boolean isNotMobile(TextView view) {
        return !MOBILE.matcher(strFromView(view)).matches();
    }

    public static boolean isNotPassWord(TextView view) {
        return !PASSWORD.matcher(strFromView(view)).matches();
    }

    public static InputFilter setEditEmojiTextCotent() {
        // One matching character rejects the whole inserted chunk, e.g. pasting a word plus an
        // emoji inserts nothing. Returning null keeps the input unchanged.
        return (source, start, end, dest, dstart, dend) -> EMOJI.matcher(source).find() ? "" : null;
    }

    public static float dpToPixel(float dp) {
        // Uses the system resources' density and does not round, unlike DensityUtil.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static byte[] HexString2Bytes(String hex) {
        // Uses two hex digits per byte and drops an odd trailing digit, e.g. "0A1" gives one byte,
        // 0x0A. "FF" becomes -1 after the cast, and non-hex input throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (File file : files) {
            // Every part uses the form field name files and the file's own name, with media type
            // multipart/form-data.
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            parts.add(MultipartBody.Part.createFormData("files", file.getName(), body));
        }
        return parts;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns "" when the app's own package info is not found.
            return "";
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        try {
            // Only checks that the package is installed, not its version or whether it works.
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app's page in the phone maker's own store; false when that store can't be opened.
     */
    public static boolean toMarket(Activity activity, String packageName) {
        String brand = Build.MANUFACTURER.toLowerCase();
        // The store is chosen by a substring of the lower-cased manufacturer. An unlisted maker
        // gives null, and the method returns false without launching anything.
        String store = brand.contains("huawei") || brand.contains("honor") ? "com.huawei.appmarket"
                : brand.contains("xiaomi") ? "com.xiaomi.market"
                : brand.contains("oppo") ? "com.oppo.market"
                : brand.contains("vivo") ? "com.bbk.appstore"
                : brand.contains("samsung") ? "com.sec.android.app.samsungapps" : null;
        if (store == null) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.setPackage(store);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A clean time in seconds as HTML: the number, then the seconds or (whole) minutes label.
     */
    public static String secToMin(Context context, int seconds) {
        // Below 60 it shows seconds; otherwise it shows whole minutes rounded down. So 45 gives
        // <big>45</big> plus the seconds label, and 150 gives <big>2</big> plus the minutes label.
        return seconds < 60 ? "<big>" + seconds + "</big>" + context.getString(R.string.second)
                : "<big>" + seconds / 60 + "</big>" + context.getString(R.string.min);
    }

    /**
     * The toothbrush's Bluetooth address from its serial: the 12 hex digits as AA:BB:CC:DD:EE:FF.
     */
    public static String getToothbrushAddress(String sn) {
        StringBuilder mac = new StringBuilder();
        // Takes pairs from at most the first 12 characters, so "a1b2c3d4e5f6xx" gives
        // A1:B2:C3:D4:E5:F6. A shorter serial gives fewer groups, and an odd last character is
        // dropped.
        for (int i = 0; i + 2 <= sn.length() && i < 12; i += 2) {
            if (mac.length() > 0) {
                mac.append(':');
            }
            mac.append(sn.substring(i, i + 2));
        }
        return mac.toString().toUpperCase();
    }
}
