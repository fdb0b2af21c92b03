package com.norvato.robot.bean;

/**
 * The data of one 30000 entry: a 21011 path entry (pathID, startPos, totalPoints) or a 20001
 * state report.
 */
public class Type30000CmdsData extends MapStateEntity {
    private long pathID;
    private long startPos;
    private int totalPoints;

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
}
