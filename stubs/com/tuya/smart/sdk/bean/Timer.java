// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.sdk.bean;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class Timer {
    private final String timerId;
    private String time;
    private String loops;
    private Map<String, Object> dps;
    private int status = 1;

    public Timer(String timerId, String time, String loops, Map<String, Object> dps) {
        this.timerId = timerId;
        update(time, loops, dps);
    }

    public void update(String time, String loops, Map<String, Object> dps) {
        this.time = time;
        this.loops = loops;
        this.dps = dps;
    }

    public String getTimerId() {
        return timerId;
    }

    /** "HH:mm" */
    public String getTime() {
        return time;
    }

    public String getLoops() {
        return loops;
    }

    /** The data points the timer sets, as JSON, e.g. {"1":true}. */
    public String getValue() {
        return JSON.toJSONString(dps);
    }

    /** The data point whose value the timer sets; with several, the last (those before it go along, e.g. {"33":false,"25":"smart"}). */
    public String getDpId() {
        String last = null;
        for (String id : dps.keySet()) last = id;
        return last;
    }

    /** The date of a one-off timer; repeating stand-in timers have none. */
    public String getDate() {
        return "";
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isOpen() {
        return status == 1;
    }
}
