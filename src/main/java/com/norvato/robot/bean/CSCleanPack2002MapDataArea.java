/*
 * Holds one area of a map file: an id, name, tag, an active value kept as a String, and its
 * vertices as a list of integer lists.
 */
package com.norvato.robot.bean;

import java.util.List;

/**
 * An area of a map file (forbidden zone, cleaning zone, current point).
 */
public class CSCleanPack2002MapDataArea {
    private int id;
    private String name;
    private String tag;
    private String active;
    /**
     * Nested lists rather than the Integer[] vertices that MapDataEntity.Area uses, so data moves
     * between the two types only by converting each vertex.
     */
    private List<List<Integer>> vertexs;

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

    public List<List<Integer>> getVertexs() {
        return vertexs;
    }

    public void setVertexs(List<List<Integer>> vertexs) {
        this.vertexs = vertexs;
    }
}
