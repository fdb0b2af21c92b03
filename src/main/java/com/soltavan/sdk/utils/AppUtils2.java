/*
 * Static helpers for an Android app: reading the connected Wi-Fi name, the screen width and
 * dp-to-pixel conversion, an MD5 hex digest, string emptiness checks, quiet sleeping and closing,
 * touch hit-testing over views, and caching child view lookups. The methods share no state; the
 * only cache is a SparseArray stored in each parent view's tag.
 */
package com.soltavan.sdk.utils;

import android.content.Context;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.io.Closeable;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtils2 {

    /**
     * Returns null when the Wi-Fi service or its connection info is unavailable, otherwise the
     * name exactly as WifiInfo reports it, so any surrounding quotes are kept.
     */
    public static String getWifiSsid(Context context) {
        String ssid = null;
        WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager != null) {
            WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
            if (mWifiInfo != null) {
                ssid = mWifiInfo.getSSID();
            }
        }
        return ssid;
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * MD5算法
     */
    public static String md5(String val) {
        if (TextUtils.isEmpty(val)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(val.getBytes());
            StringBuilder md5St_r = new StringBuilder();
            for (byte it : bytes) {
                // Masking with 255 maps a signed byte to 0..255, so -1 becomes "ff"; single digits
                // are padded, so 10 gives "a" and then "0a", making the digest 32 lowercase hex
                // characters.
                String str = Integer.toHexString(it & 255);
                if (str.length() == 1) {
                    str = "0" + str;
                }
                md5St_r.append(str);
            }
            return md5St_r.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isEmpty(final String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(final String value) {
        return !isEmpty(value);
    }

    /**
     * dp 转 px
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10.3 dp at
        // density 2.0 gives 20.6 + 0.5 = 21.1, which casts to 21.
        return (int) (dp * scale + 0.5F);
    }

    public static void sleep(long mis) {
        try {
            // An interrupt ends the sleep early; the thread's interrupt flag is restored.
            Thread.sleep(mis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void closeQuietly(Object... closeables) {
        for (Object closeable : closeables) {
            try {
                // A null argument fails instanceof and is skipped, as is any object that is not a
                // Closeable; close failures are ignored so later items still get closed.
                if (closeable instanceof Closeable) {
                    ((Closeable) closeable).close();
                }
            } catch (IOException e) {
            }
        }
    }

    public static boolean isTouchInsideViews(final MotionEvent ev, final View... views) {
        final Rect outRect = new Rect();
        for (final View view : views) {
            if (view != null) {
                // Views with no visible part on screen are skipped.
                if (!view.getGlobalVisibleRect(outRect)) {
                    continue;
                }
                // Raw coordinates are screen-relative, matching the global visible rect, and the
                // single Rect is reused for each view. The result is true at the first shown view
                // that contains the point.
                if (view.isShown() && outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static <V extends View> V findViewCached(final View parent, final int id) {
        // The parent's tag serves as the cache, so a tag already holding another type makes this
        // cast throw ClassCastException.
        SparseArray<View> arrayViews = (SparseArray<View>) parent.getTag();
        if (arrayViews == null) {
            arrayViews = new SparseArray<View>();
            parent.setTag(arrayViews);
        }
        View childView = arrayViews.get(id);
        // A null lookup is stored but reads back as null, so a missing id is searched again on
        // every call.
        if (childView == null) {
            childView = parent.findViewById(id);
            arrayViews.put(id, childView);
        }
        return (V) childView;
    }
}
