/*
 * Pairs an int map id with a list of area entries; the map id reads as 0 and the list as null
 * until they are set.
 */
package com.norvato.robot.bean;

import java.util.List;

public class LDTransport21003 {
    private int mapId;
    private List<AreaValueEntity> value;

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
}
