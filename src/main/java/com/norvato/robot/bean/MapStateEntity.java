/*
 * Holds one snapshot of robot status as mutable fields with paired getters and setters, plus a
 * toString for logging. It has no logic of its own, so every value is exactly what a caller last
 * set. Primitive int fields read as 0 until set, while the boxed Integer fields read as null. A
 * caller can therefore tell an unset boxed value apart, but not an unset int.
 */
package com.norvato.robot.bean;

import java.util.List;

public class MapStateEntity {

    /**
     * Both mode strings start as null and are stored as given; nothing here checks them against a
     * fixed set of values.
     */
    private String mode;
    private String subMode;
    /**
     * Kept as an int rather than a boolean, so any number passed in is stored and returned
     * unchanged.
     */
    private int isInForbidMode;
    /**
     * These int fields default to 0, so a reading of 0 cannot be told apart from a field that was
     * never set; no range is enforced on any of them.
     */
    private int phi;
    private int reliable;
    private int elec;
    private int elecReal;
    private int cleanArea;
    private int allArea;
    private int cleanTime;
    private int allTime;
    private int windPower;
    private String workNoisy;
    /**
     * A long, so values beyond the int range are kept without overflow.
     */
    private long timeStamp;
    /**
     * The list is held by reference: the getter hands back the same instance the setter received,
     * so changes made through either side show up in this object.
     */
    private List<Integer> pos;
    private List<Integer> errorState;
    /**
     * The boxed fields from here on start as null; unboxing one into an int before a null check
     * throws NullPointerException.
     */
    private Integer isInSilenceMode;//勿扰模式
    private Integer vol;//音量
    private Integer cleanMode;//清扫模式
    private Integer led;

    private Integer mute;
    private Integer mop;//拖布挂载状态
    private Integer water;//水量
    /**
     * Unlike the boxed settings above, this field and workstationType are primitives and read as 0
     * when never set.
     */
    private int dustCenterFreq;

    private int workstationType;

    /**
     * Starts false, so a new snapshot reads as offline until setOnline(true) is called.
     */
    private boolean online;

    public int getWorkstationType() {
        return workstationType;
    }

    public void setWorkstationType(int workstationType) {
        this.workstationType = workstationType;
    }

    public int getDustCenterFreq() {
        return dustCenterFreq;
    }

    public void setDustCenterFreq(int dustCenterFreq) {
        this.dustCenterFreq = dustCenterFreq;
    }

    public Integer getWater() {
        return water;
    }

    public void setWater(Integer water) {
        this.water = water;
    }

    public Integer getCleanMode() {
        return cleanMode;
    }

    public void setCleanMode(Integer cleanMode) {
        this.cleanMode = cleanMode;
    }

    public Integer getMop() {
        return mop;
    }

    public void setMop(Integer mop) {
        this.mop = mop;
    }

    public Integer getMute() {
        return mute;
    }

    public void setMute(Integer mute) {
        this.mute = mute;
    }

    public Integer getIsInSilenceMode() {
        return isInSilenceMode;
    }

    public void setIsInSilenceMode(Integer isInSilenceMode) {
        this.isInSilenceMode = isInSilenceMode;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public Integer getLed() {
        return led;
    }

    public void setLed(Integer led) {
        this.led = led;
    }

    public Integer getVol() {
        return vol;
    }

    public void setVol(Integer vol) {
        this.vol = vol;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getSubMode() {
        return subMode;
    }

    public void setSubMode(String subMode) {
        this.subMode = subMode;
    }

    public int getIsInForbidMode() {
        return isInForbidMode;
    }

    public void setIsInForbidMode(int isInForbidMode) {
        this.isInForbidMode = isInForbidMode;
    }

    public int getPhi() {
        return phi;
    }

    public void setPhi(int phi) {
        this.phi = phi;
    }

    public int getReliable() {
        return reliable;
    }

    public void setReliable(int reliable) {
        this.reliable = reliable;
    }

    public int getElec() {
        return elec;
    }

    public void setElec(int elec) {
        this.elec = elec;
    }

    public int getElecReal() {
        return elecReal;
    }

    public void setElecReal(int elecReal) {
        this.elecReal = elecReal;
    }

    public int getCleanArea() {
        return cleanArea;
    }

    public void setCleanArea(int cleanArea) {
        this.cleanArea = cleanArea;
    }

    public int getAllArea() {
        return allArea;
    }

    public void setAllArea(int allArea) {
        this.allArea = allArea;
    }

    public int getCleanTime() {
        return cleanTime;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }

    public int getAllTime() {
        return allTime;
    }

    public void setAllTime(int allTime) {
        this.allTime = allTime;
    }

    public int getWindPower() {
        return windPower;
    }

    public void setWindPower(int windPower) {
        this.windPower = windPower;
    }

    public String getWorkNoisy() {
        return workNoisy;
    }

    public void setWorkNoisy(String workNoisy) {
        this.workNoisy = workNoisy;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public List<Integer> getPos() {
        return pos;
    }

    public void setPos(List<Integer> pos) {
        this.pos = pos;
    }

    public List<Integer> getErrorState() {
        return errorState;
    }

    public void setErrorState(List<Integer> errorState) {
        this.errorState = errorState;
    }

    @Override
    public String toString() {
        // Prints only the fields from mode through errorState; isInSilenceMode, vol, cleanMode,
        // led, mute, mop, water, dustCenterFreq, workstationType and online do not appear, so log
        // lines built from it omit them. Null strings and lists print as the word null.
        return "MapStateEntity{" +
                "mode='" + mode + '\'' +
                ", subMode='" + subMode + '\'' +
                ", isInForbidMode=" + isInForbidMode +
                ", phi=" + phi +
                ", reliable=" + reliable +
                ", elec=" + elec +
                ", elecReal=" + elecReal +
                ", cleanArea=" + cleanArea +
                ", allArea=" + allArea +
                ", cleanTime=" + cleanTime +
                ", allTime=" + allTime +
                ", windPower=" + windPower +
                ", workNoisy='" + workNoisy + '\'' +
                ", timeStamp=" + timeStamp +
                ", pos=" + pos +
                ", errorState=" + errorState +
                '}';
    }
}
