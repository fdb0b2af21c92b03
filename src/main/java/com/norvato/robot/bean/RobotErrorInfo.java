/*
 * Holds a message String and a long timestamp, with getters only.
 */
package com.norvato.robot.bean;

public class RobotErrorInfo {
    private String msg;
    private long timestamp;

    public String getMsg() {
        return msg;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
