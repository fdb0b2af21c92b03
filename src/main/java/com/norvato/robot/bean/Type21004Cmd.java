package com.norvato.robot.bean;

import java.util.List;

/**
 * The zones on the robot's map (socket 21004), each shaped like a map area.
 */
public class Type21004Cmd {
    private List<ValueBean> value;

    public List<ValueBean> getValue() {
        return value;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    public static class ValueBean extends MapDataEntity.Area {
    }
}
