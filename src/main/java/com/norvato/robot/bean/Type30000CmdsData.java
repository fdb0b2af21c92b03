package com.norvato.robot.bean;

import java.util.List;

/**
 * The data of one 30000 entry: a 21011 path entry or a 20001 state entry.
 */
public class Type30000CmdsData {
    private long pathID;
    private long startPos;
    private int totalPoints;
    private String mode;
    private String subMode;
    private int isInForbidMode;
    private int elecReal;
    private int cleanArea;
    private int cleanTime;
    private String workNoisy;
    private List<Integer> pos;
    private List<Integer> errorState;
    private Integer vol;
    private Integer led;
    private Integer mop;
    private Integer cleanMode;
    private Integer water;
    private int dustCenterFreq;
    private int workstationType;

    public long getPathID() {
        return pathID;
    }

    public void setPathID(long pathID) {
        this.pathID = pathID;
    }

    public long getStartPos() {
        return startPos;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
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

    public int getCleanTime() {
        return cleanTime;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }

    public String getWorkNoisy() {
        return workNoisy;
    }

    public void setWorkNoisy(String workNoisy) {
        this.workNoisy = workNoisy;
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

    public Integer getVol() {
        return vol;
    }

    public void setVol(Integer vol) {
        this.vol = vol;
    }

    public Integer getLed() {
        return led;
    }

    public void setLed(Integer led) {
        this.led = led;
    }

    public Integer getMop() {
        return mop;
    }

    public void setMop(Integer mop) {
        this.mop = mop;
    }

    public Integer getCleanMode() {
        return cleanMode;
    }

    public void setCleanMode(Integer cleanMode) {
        this.cleanMode = cleanMode;
    }

    public Integer getWater() {
        return water;
    }

    public void setWater(Integer water) {
        this.water = water;
    }

    public int getDustCenterFreq() {
        return dustCenterFreq;
    }

    public void setDustCenterFreq(int dustCenterFreq) {
        this.dustCenterFreq = dustCenterFreq;
    }

    public int getWorkstationType() {
        return workstationType;
    }

    public void setWorkstationType(int workstationType) {
        this.workstationType = workstationType;
    }
}
