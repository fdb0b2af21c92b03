/*
 * Delegates to DensityUtil.dp2px, so both give identical pixel values.
 */
package com.norvato.robot.util;

import android.content.Context;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }
}
