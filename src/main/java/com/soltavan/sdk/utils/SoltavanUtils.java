package com.soltavan.sdk.utils;

/**
 * Both methods are implemented in the native library soltavan-libo, loaded when the class is first
 * used.
 */
public class SoltavanUtils {

    static {
        System.loadLibrary("soltavan-libo");
    }
    public static native String  login(boolean isLive);

    public static native String video();
}
