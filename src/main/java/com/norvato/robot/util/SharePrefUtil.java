/*
 * Wraps two private SharedPreferences files, share_pref and share_pref_persist, which are opened
 * through the application context on each call. Writes use apply, so they take effect in memory at
 * once and reach disk in the background.
 */
package com.norvato.robot.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvato.ProscenicApplication;

/**
 * Two preference files: the plain one and a "persist" one for values kept across logins.
 */
public class SharePrefUtil {

    private static final String NAME = "share_pref";
    private static final String NAME_PERSIST = "share_pref_persist";

    private static SharedPreferences prefs(String name) {
        return ProscenicApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The two files are separate, so the same key holds independent values in the plain file and
     * the persist file.
     */
    public static String getString(String key, String defValue) {
        return prefs(NAME).getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs(NAME).edit().putString(key, value).apply();
    }

    public static String getStringPersist(String key, String defValue) {
        return prefs(NAME_PERSIST).getString(key, defValue);
    }

    public static void putStringPersist(String key, String value) {
        prefs(NAME_PERSIST).edit().putString(key, value).apply();
    }

    /**
     * Reading a key that was stored as another type throws ClassCastException.
     */
    public static int getIntPersist(String key, int defValue) {
        return prefs(NAME_PERSIST).getInt(key, defValue);
    }

    public static void putIntPersist(String key, int value) {
        prefs(NAME_PERSIST).edit().putInt(key, value).apply();
    }
}
