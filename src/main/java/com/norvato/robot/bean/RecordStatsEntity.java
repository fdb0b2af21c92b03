/*
 * Holds three int totals, time, counts and sweepArea, readable through getters only.
 */
package com.norvato.robot.bean;

public class RecordStatsEntity {
    private int time;
    private int counts;
    private int sweepArea;

    public int getTime() {
        return time;
    }

    public int getCounts() {
        return counts;
    }

    public int getSweepArea() {
        return sweepArea;
    }
}
