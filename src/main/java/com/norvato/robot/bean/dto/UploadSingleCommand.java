package com.norvato.robot.bean.dto;

/**
 * A map file of the robot: one 20004 packet.
 */
public class UploadSingleCommand {
    private CSCleanPack20004Data data;

    public CSCleanPack20004Data getData() {
        return data;
    }

    public void setData(CSCleanPack20004Data data) {
        this.data = data;
    }
}
