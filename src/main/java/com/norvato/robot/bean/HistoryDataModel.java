/*
 * Bean for one history record: score and clean text, a sequence string, a device MAC, a date
 * string, an id, a brush value and a user id. Every value is stored as received, and dates or
 * numbers held as strings are not parsed here.
 */
package com.norvato.robot.bean;

public class HistoryDataModel {

    private String score;
    private String clean;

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

    /**
     * seq : 2499898500000000
     * dateData : 2018-02-12
     * id : 3746
     * brushTime : 80
     */

    private String seq;
    private String deviceMac;
    private String dateData;
    /**
     * id and brushTime are primitive ints, so absent values read as 0; the string fields read as
     * null instead.
     */
    private int id;
    private int brushTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String userId;

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDateData() {
        return dateData;
    }

    public void setDateData(String dateData) {
        this.dateData = dateData;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBrushTime() {
        return brushTime;
    }

    public void setBrushTime(int brushTime) {
        this.brushTime = brushTime;
    }
}
