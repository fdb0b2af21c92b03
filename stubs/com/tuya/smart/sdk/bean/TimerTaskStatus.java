// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.sdk.bean;

public class TimerTaskStatus {
    private final String timerName;
    private boolean open;

    public TimerTaskStatus(String timerName, boolean open) {
        this.timerName = timerName;
        this.open = open;
    }

    public String getTimerName() {
        return timerName;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
