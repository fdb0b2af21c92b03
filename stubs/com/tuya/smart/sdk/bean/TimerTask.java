// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.sdk.bean;

import java.util.ArrayList;

public class TimerTask {
    private final TimerTaskStatus timerTaskStatus;
    private final ArrayList<Timer> timerList = new ArrayList<>();

    public TimerTask(TimerTaskStatus timerTaskStatus) {
        this.timerTaskStatus = timerTaskStatus;
    }

    public TimerTaskStatus getTimerTaskStatus() {
        return timerTaskStatus;
    }

    public ArrayList<Timer> getTimerList() {
        return timerList;
    }
}
