package com.soltavan.sdk.utils;

import com.soltavan.sdk.mode.AwsRobotStatus;

/**
 * The running firmware upgrade, kept across screens: when the progress last changed and at what
 * percentage, so a stalled upgrade can time out.
 */
public class UpgradeState {
    public static boolean active = true;
    public static long startTime;
    public static int lastStatusKey = -1;

    public static int statusKey(AwsRobotStatus status) {
        return status.getCurrent_status_percentage();
    }

    public static void reset() {
        startTime = 0L;
        lastStatusKey = -1;
    }
}
