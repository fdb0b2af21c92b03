/*
 * Has the same shape as the single-list area bean plus a second list, autoAreaValue, with the same
 * element type; toString prints all three fields.
 */
package com.norvato.robot.bean;

import java.util.List;

public class LDTransport21004Or21003 {
    private int mapId;
    private List<AreaValueEntity> value;
    /**
     * Null until set and independent of value, so a caller may fill one list and leave the other
     * null.
     */
    private List<AreaValueEntity> autoAreaValue;

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public List<AreaValueEntity> getValue() {
        return value;
    }

    public void setValue(List<AreaValueEntity> value) {
        this.value = value;
    }

    public List<AreaValueEntity> getAutoAreaValue() {
        return autoAreaValue;
    }

    public void setAutoAreaValue(List<AreaValueEntity> autoAreaValue) {
        this.autoAreaValue = autoAreaValue;
    }

    @Override
    public String toString() {
        return "LDTransport21004Or21003{" +
                "mapId=" + mapId +
                ", value=" + value +
                ", autoAreaValue=" + autoAreaValue +
                '}';
    }
}
