/*
 * Wraps android.util.Log behind a static isDebug switch. One-argument methods log under the fixed
 * TAG, and two-argument methods use the caller's tag. The private constructor throws, so the class
 * cannot be instantiated.
 */
package com.norvato.robot.util;

import android.util.Log;

public class Logger {

    /**
     * Public and mutable. Setting it to false silences every method in this class.
     */
    public static boolean isDebug = true;// 是否需要打印日志
    private static final String TAG = "way";

    /**
     * Throwing here also stops instantiation through reflection.
     */
    private Logger() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void i(String msg) {
        if (isDebug)
            Log.i(TAG, msg);
    }

    public static void d(String msg) {// 调试信息
        if (isDebug)
            Log.d(TAG, msg);
    }

    public static void e(String msg) {// 错误信息
        if (isDebug)
            Log.e(TAG, msg);
    }

    public static void v(String msg) {
        if (isDebug)
            Log.v(TAG, msg);
    }

    /**
     * Logs in chunks of 2001 minus the tag's length. Tag "net" gives 1998-character chunks, so a
     * 5000-character message is logged as 1998, 1998 and 1004 characters.
     */
    public static void i(String tag, String msg) {// 信息太长,分段打印
        if (isDebug){
            //因为String的length是字符数量不是字节数量所以为了防止中文字符过多，
            //  把4*1024的MAX字节打印长度改为2001字符数
            int max_str_length = 2001 - tag.length();
            //超过最大长度时
            while (msg.length() > max_str_length) {
                Log.i(tag, msg.substring(0, max_str_length));
                msg = msg.substring(max_str_length);
            }
            //剩余部分
            Log.i(tag, msg);
        }
    }

    /**
     * Writes at info level through Log.i, not debug level.
     */
    public static void d(String tag, String msg) {// 调试信息
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {// 错误信息
        if (isDebug)
            Log.e(tag, msg);
    }

    /**
     * Also writes at info level, not verbose.
     */
    public static void v(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void w(String TAG, String msg) {
        if (isDebug)
            Log.w(TAG, msg);
    }
}
