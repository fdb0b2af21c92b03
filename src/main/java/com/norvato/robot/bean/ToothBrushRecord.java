/*
 * Holds a record's date, brushing time, score, clean value, plaque score and plan number, each
 * with a setter. plaqueScore can be set but has no getter.
 */
package com.norvato.robot.bean;

/**
 * One brushing record: the toothbrush's own data, also sent to the cloud.
 */
public class ToothBrushRecord {
    private String date;
    /**
     * brushTime and planId are primitives and read 0 when unset, while the String fields read
     * null.
     */
    private int brushTime;
    private String score;
    private String clean;
    private String plaqueScore;
    private int planId;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getBrushTime() {
        return brushTime;
    }

    public void setBrushTime(int brushTime) {
        this.brushTime = brushTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getClean() {
        return clean;
    }

    public void setClean(String clean) {
        this.clean = clean;
    }

    public void setPlaqueScore(String plaqueScore) {
        this.plaqueScore = plaqueScore;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }
}
