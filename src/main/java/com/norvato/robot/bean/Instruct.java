package com.norvato.robot.bean;

import java.util.Map;

/**
 * One Tuya timer: the time and the dps it sets.
 */
public class Instruct {
    private String time;
    private Map<String, Object> dps;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }
}
