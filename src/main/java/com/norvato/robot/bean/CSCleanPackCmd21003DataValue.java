package com.norvato.robot.bean;

/**
 * A zone sent to the robot with command 21003: a map area plus its cleaning mode.
 */
public class CSCleanPackCmd21003DataValue extends MapDataEntity.Area {
    private String mode;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
