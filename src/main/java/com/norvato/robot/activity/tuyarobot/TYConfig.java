/*
 * Holds two fixed string identifiers, pid_850T_S and pid_850p_S, as public constants.
 */
package com.norvato.robot.activity.tuyarobot;

public class TYConfig {
    public static final String pid_850T_S ="g2lap8bmncf0ggyc";

    /**
     * 涂鸦850p_s
     */
    public static final String pid_850p_S = "9ze8jhgyqqqka61d";

}
