/*
 * Exposes code, progress and current mode as read-only ints, each 0 until filled in, with no
 * setters.
 */
package com.norvato.robot.bean;

/**
 * The robot's firmware update progress.
 */
public class UpdateProEntity {
    private int code;
    private int progress;
    private int curMode;

    public int getCode() {
        return code;
    }

    public int getProgress() {
        return progress;
    }

    public int getCurMode() {
        return curMode;
    }
}
