/*
 * Reports whether an active network is connected, via NetUtils.isNetSystemUsable.
 */
package com.norvato.robot.util;

import android.content.Context;

public class ExampleUtil {

    public static boolean isConnected(Context context) {
        return NetUtils.isNetSystemUsable(context);
    }
}
