/*
 * Pairs a map identifier with a list of value entries; both fields are reference types, so each
 * stays null until it is set.
 */
package com.norvato.robot.bean;

import java.util.List;

public class CSCleanPackCmd21003Data {

    /**
     * mapId : 1
     * value : [{"name":"客厅","id":11,"type":2}]
     */

    private Integer mapId;
    /**
     * Stored and returned as the same list reference, so changes made through the getter show in
     * this object.
     */
    private List<CSCleanPackCmd21003DataValue> value;

    public Integer getMapId() {
        return mapId;
    }

    public void setMapId(Integer mapId) {
        this.mapId = mapId;
    }

    public List<CSCleanPackCmd21003DataValue> getValue() {
        return value;
    }

    public void setValue(List<CSCleanPackCmd21003DataValue> value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "CSCleanPackCmd21003Data{" +
                "mapId=" + mapId +
                ", value=" + value +
                '}';
    }
}
