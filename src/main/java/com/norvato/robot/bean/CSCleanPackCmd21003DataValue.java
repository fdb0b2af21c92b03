package com.norvato.robot.bean;

import java.util.List;

/**
 * A zone sent to the robot with command 21003.
 */
public class CSCleanPackCmd21003DataValue {
    private int id;
    private String name;
    private String tag;
    private String active;
    private String mode;
    private List<Integer[]> vertexs;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public List<Integer[]> getVertexs() {
        return vertexs;
    }

    public void setVertexs(List<Integer[]> vertexs) {
        this.vertexs = vertexs;
    }
}
