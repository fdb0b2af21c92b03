/*
 * Sets up LogUtils to print to the console and to write log files, named by prefix and user, into
 * a proscenicLog folder in the app cache, keeping them for three days.
 */
package com.norvato.robot.util;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;

public class ProscenicLogUtils {
    private static String logPath = "proscenicLog";
    public static void config(Context context,String userName,String filePrefix) {
        String path = context.getCacheDir().getPath() + "/" + logPath;
        // 配置Log
        LogUtils.getConfig()
                .setLogSwitch(true)//打印开关
                .setConsoleSwitch(true)//控制台日志开关
                .setLog2FileSwitch(true)//日志文件开关
                .setFilePrefix(filePrefix+"-"+userName)//log文件名前缀
                .setBorderSwitch(false)
                .setDir(path)
                .setSaveDays(3);
    }
}
