/*
 * Exposes a few stored settings as static pairs of overloaded methods. The no-argument form reads
 * a value through SharePrefUtil's persist getters, and the one-argument form writes it through the
 * matching put. Each pair shares one key constant, and reads pass an empty string or 0 as the
 * default. The key strings must match what was stored earlier, so renaming a constant leaves
 * earlier values unread.
 */
package com.norvato.robot.util;

public class SharedPreferenceUtil {

    private static final String USERNAME = "username";
    private static final String TOKEN = "token";
    private static final String UID = "uid";
    private static final String IP = "ip";
    private static final String PORT = "port";
    private static final String COUNTRY = "country";
    private static final String LANGUAGE = "language";
    private static final String LAST_WIFI_NAME = "last_wifi_name";
    /**
     * Written in camelCase, while the other keys are lower case with underscores; the getter and
     * setter must keep using this exact string.
     */
    private static final String LAST_WIFI_PWD = "lastWifiPwd";

    public static String username() {
        return SharePrefUtil.getStringPersist(USERNAME, "");
    }

    public static void username(String username) {
        SharePrefUtil.putStringPersist(USERNAME, username);
    }

    public static String token() {
        return SharePrefUtil.getStringPersist(TOKEN, "");
    }

    public static void token(String token) {
        SharePrefUtil.putStringPersist(TOKEN, token);
    }


    public static String uid() {
        return SharePrefUtil.getStringPersist(UID, "");
    }

    public static void uid(String uid) {
        SharePrefUtil.putStringPersist(UID, uid);
    }

    public static String ip() {
        return SharePrefUtil.getStringPersist(IP, "");
    }

    public static void ip(String ip) {
        SharePrefUtil.putStringPersist(IP, ip);
    }

    /**
     * The port goes through the int variants and is stored as an int rather than a string, with 0
     * passed as the default.
     */
    public static int port() {
        return SharePrefUtil.getIntPersist(PORT, 0);
    }

    public static void port(int port) {
        SharePrefUtil.putIntPersist(PORT, port);
    }

    public static String country() {
        return SharePrefUtil.getStringPersist(COUNTRY, "");
    }

    public static void country(String country) {
        SharePrefUtil.putStringPersist(COUNTRY, country);
    }

    public static String language() {
        return SharePrefUtil.getStringPersist(LANGUAGE, "");
    }

    public static void language(String language) {
        SharePrefUtil.putStringPersist(LANGUAGE, language);
    }

    public static String lastwifiname() {
        return SharePrefUtil.getStringPersist(LAST_WIFI_NAME, "");
    }

    public static void lastwifiname(String name) {
        SharePrefUtil.putStringPersist(LAST_WIFI_NAME, name);
    }

    public static String lastwifipwd() {
        return SharePrefUtil.getStringPersist(LAST_WIFI_PWD, "");
    }

    public static void lastwifipwd(String pwd) {
        SharePrefUtil.putStringPersist(LAST_WIFI_PWD, pwd);
    }
}
