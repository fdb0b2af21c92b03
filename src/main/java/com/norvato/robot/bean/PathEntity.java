/*
 * Holds one path record: an id, several boxed counters and a list of point arrays, with getters,
 * setters and a toString; no method checks that the counters agree with the list size.
 */
package com.norvato.robot.bean;

import java.util.ArrayList;
import java.util.List;

public class PathEntity {
    /**
     * Boxed fields start as null, so unboxing one before a null check throws NullPointerException.
     */
    private Long pathID;
    private Integer hasPathInfo;
    private Integer startPos;
    private Integer pointCounts;
    private Integer totalPoints;
    /**
     * Starts as an empty list, so getPosArray returns a usable list unless setPosArray stores
     * null; the length of each Integer[] is never checked.
     */
    private List<Integer[]> posArray = new ArrayList<>();

    public Integer getHasPathInfo() {
        return hasPathInfo;
    }

    public void setHasPathInfo(Integer hasPathInfo) {
        this.hasPathInfo = hasPathInfo;
    }

    public Long getPathID() {
        return pathID;
    }

    public void setPathID(Long pathID) {
        this.pathID = pathID;
    }

    public Integer getStartPos() {
        return startPos;
    }

    public void setStartPos(Integer startPos) {
        this.startPos = startPos;
    }

    public Integer getPointCounts() {
        return pointCounts;
    }

    public void setPointCounts(Integer pointCounts) {
        this.pointCounts = pointCounts;
    }

    public Integer getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(Integer totalPoints) {
        this.totalPoints = totalPoints;
    }

    public List<Integer[]> getPosArray() {
        return posArray;
    }

    public void setPosArray(List<Integer[]> posArray) {
        this.posArray = posArray;
    }

    @Override
    public String toString() {
        // hasPathInfo is left out, and each posArray entry is an array, so it prints as a
        // type-and-hash token rather than its numbers.
        return "PathEntity{" +
                "pathID=" + pathID +
                ", startPos=" + startPos +
                ", pointCounts=" + pointCounts +
                ", totalPoints=" + totalPoints +
                ", posArray=" + posArray +
                '}';
    }
}
