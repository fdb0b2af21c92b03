/*
 * Holds three settings values, vol, isInSilenceMode and dustCenterFreq, all integers.
 */
package com.norvato.robot.bean;

/**
 * The robot's settings state (socket reply).
 */
public class LDSRobotStatusEntity {
    private int vol;
    /**
     * An Integer, unlike the other two, so it stays null when never set; unboxing that null throws
     * a NullPointerException.
     */
    private Integer isInSilenceMode;
    private int dustCenterFreq;

    public int getVol() {
        return vol;
    }

    public void setVol(int vol) {
        this.vol = vol;
    }

    public Integer getIsInSilenceMode() {
        return isInSilenceMode;
    }

    public void setIsInSilenceMode(Integer isInSilenceMode) {
        this.isInSilenceMode = isInSilenceMode;
    }

    public int getDustCenterFreq() {
        return dustCenterFreq;
    }

    public void setDustCenterFreq(int dustCenterFreq) {
        this.dustCenterFreq = dustCenterFreq;
    }
}
