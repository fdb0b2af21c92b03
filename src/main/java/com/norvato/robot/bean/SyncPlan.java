package com.norvato.robot.bean;

/**
 * A brushing program to write to the toothbrush: mode, steps and the reply type it is sent under.
 */
public class SyncPlan {
    private int mode;
    private String step;
    private String type;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
