/*
 * Static logging front end over android.util.Log that prefixes each message with the calling class
 * and line and can append entries to a file. Every method that logs first checks DEBUG, which is
 * false, so calls currently produce no output and write no file. Overloads without a tag derive
 * one with callerTag, messages pass through callerLocation, and the WTF and verbose-with-message
 * paths also call writeToFile, which needs logFile to be set.
 */
package com.soltavan.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logger
 */
public class Logger2 {
    //是否是调试模式
    private static final boolean DEBUG = false;
    /**
     * 换行符
     */
    public static final String LINE_SEPARATOR = "\r\n";
    /**
     * Evaluates to false whatever DEBUG is.
     */
    public static final boolean ENABLE_FILE_LOG = DEBUG && false;

    /**
     * Target file for writeToFile; while it is null, file writes return without doing anything.
     */
    public static File logFile = null;

    public static String stackTraceToString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    public static void logDebug(String tag, String msg) {
        if (DEBUG) {
            msg = callerLocation(msg);
            Log.d(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg, Throwable t) {
        if (DEBUG) {

            msg = callerLocation(msg);

            Log.e(tag, msg, t);
        }
    }

    public static void logDebug(Object object) {
        if (DEBUG) {
            String tag = callerTag();
            String msg = callerLocation(String.valueOf(object));
            Log.d(tag, msg);
        }
    }

    public static void logError(Object object) {
        if (DEBUG) {
            String tag = callerTag();
            String msg = callerLocation(String.valueOf(object));
            Log.e(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (DEBUG) {
            msg = callerLocation(msg);

            Log.e(tag, msg);
        }
    }

    public static void logError(String tag, String msg, Throwable t) {
        if (DEBUG) {

            msg = callerLocation(msg);
            Log.e(tag, msg, t);
        }
    }

    public static void logInfo(Exception e) {
        if (DEBUG) {
            logInfo(callerTag(), stackTraceToString(e));
        }
    }

    public static void logInfo(Object object) {
        if (DEBUG) {

            String tag = callerTag();
            String msg = callerLocation(String.valueOf(object));
            Log.i(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (DEBUG) {
            msg = callerLocation(msg);

            Log.i(tag, msg);
        }
    }

    /**
     * Forwards to logWtf with a tag taken from the caller; a file entry results only when DEBUG
     * holds and logFile is set.
     */
    public static void logToFile(String msg) {
        String tag = callerTag();
        logWtf(tag, msg);
    }

    public static void logWtf(String tag, String msg) {

        if (DEBUG) {
            // 写入日志
            msg = callerLocation(msg);

            // callerLocation always adds a "(Class:line) " prefix, so this check passes for any
            // message.
            if (!TextUtils.isEmpty(msg)) {
                // An empty tag becomes "TAG" for logcat, while the file entry gets the tag
                // unchanged.
                Log.wtf(TextUtils.isEmpty(tag) ? "TAG" : tag, msg);
                writeToFile("WTF", tag, msg);
            }
        }
    }

    public static void logWtf(String tag, String msg, Throwable t) {
        if (DEBUG) {
            msg = callerLocation(msg);

            Log.wtf(tag, msg, t);
        }
    }

    public static void logNotice(String tag, String msg) {
        if (DEBUG) {
            msg = callerLocation(msg);
            Log.i(tag, msg);
        }
    }

    public static void logInfo(String tag, Throwable t) {
        if (DEBUG) {
            logInfo(tag, "", t);
        }
    }

    public static void logInfo(String tag, String msg, Throwable t) {
        if (DEBUG) {
            msg = callerLocation(msg);

            Log.i(tag, msg, t);
        }
    }

    public static void logWarn(Object object) {
        if (DEBUG) {

            String tag = callerTag();
            String msg = callerLocation(String.valueOf(object));
            Log.w(tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (DEBUG) {
            msg = callerLocation(msg);

            Log.w(tag, msg);
        }
    }

    public static void logWarn(String tag, String msg, Throwable t) {
        if (DEBUG) {
            msg = callerLocation(msg);

            Log.w(tag, msg, t);
        }
    }

    public static void logInfo(String msg) {
        String tag = callerTag();
        logInfo(tag, msg);
    }

    public static void logWarn(String msg) {
        String tag = callerTag();
        logWarn(tag, msg);
    }

    public static void logWtf(String msg) {
        String tag = callerTag();
        logWtf(tag, msg);
    }

    public static void logVerbose(Object object, Throwable t) {
        if (DEBUG) {
            logVerbose(callerTag(), String.valueOf(object), t);
        }
    }

    public static void logVerbose(String tag, Throwable t) {
        if (DEBUG) {
            logVerbose(tag, "", t);
        }
    }

    public static void logVerbose(String tag, String msg, Throwable t) {
        if (DEBUG) {
            //写入日志
            msg = callerLocation(msg);

            if (!TextUtils.isEmpty(msg)) {
                Log.v(tag, msg, t);
                writeToFile("VERBOSE", tag, msg);
            }
        }
    }

    public static void logVerbose(Object object) {
        if (DEBUG) {

            String tag = callerTag();
            String msg = callerLocation(String.valueOf(object));
            // This goes through logVerbose(String, String), which applies callerLocation a second
            // time, so the message carries two location prefixes.
            logVerbose(tag, msg);
        }
    }

    public static void logVerbose(Exception e) {
        if (DEBUG) {
            // Routed to logInfo, so the entry is logged at info level and is not written to the
            // file.
            logInfo(callerTag(), stackTraceToString(e));
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (DEBUG) {
            //写入日志
            msg = callerLocation(msg);

            if (!TextUtils.isEmpty(msg)) {
                Log.v(tag, msg);
                writeToFile("VERBOSE", tag, msg);
            }
        }
    }

    /**
     * Reads the current stack at the fixed index 2, keeps the simple class name and drops any
     * inner-class suffix, so "com.x.Outer$Inner" becomes "Outer".
     */
    private static String callerTag() {

        StackTraceElement[] trace = Thread.currentThread().getStackTrace();

        String callerClassName = trace[2].getClassName();

        callerClassName = callerClassName.substring(callerClassName.lastIndexOf(".") + 1);

        //来自内部类
        if (callerClassName.contains("$")) {
            callerClassName = callerClassName.substring(0, callerClassName.indexOf("$"));
        }

        return callerClassName;
    }

    private static String callerLocation(String msg) {

        StackTraceElement[] trace = Thread.currentThread().getStackTrace();

        // Index 5 is used on every path, so the reported location depends on how many logging
        // methods sit between the caller and here; for example, logInfo(String) adds one more
        // layer than logInfo(String, String).
        StackTraceElement callerStackTraceElement = trace[5];
        String callerLocation = "";

        {
            callerLocation = callerStackTraceElement.getClassName();
            callerLocation = callerLocation.substring(callerLocation.lastIndexOf('.') + 1);
            callerLocation = '(' + callerLocation + ':' + (callerStackTraceElement.getLineNumber() < 0 ? 0 : callerStackTraceElement.getLineNumber()) + ')' + ' ' + msg;
        }

        return callerLocation;
    }

    ////////////////////////////////////////////////////////////////////////
//这是用来存储LOG信息的
    private static String currentTime() {
        // A new formatter is created on each call; the output has month, day and time but no year.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    //这是存储LOG信息到日志文件
    private static void writeToFile(String priority, String tag, String msg) {
        if (logFile == null) {
            return;
        }

        // Layout: CRLF, timestamp, CRLF, priority, CRLF, tag, CRLF, message, then the platform
        // line separator added by newLine.
        String str = LINE_SEPARATOR + currentTime() + LINE_SEPARATOR + priority + LINE_SEPARATOR + tag + LINE_SEPARATOR + msg;
        FileWriter writer = null;


        try {
            // Opened in append mode so entries accumulate; write failures are dropped silently.
            writer = new FileWriter(logFile, true);
            BufferedWriter bufWriter = new BufferedWriter(writer);

            bufWriter.write(str);

            bufWriter.newLine();

            bufWriter.close();

            writer.close();
        } catch (IOException e) {
        }
    }
}
