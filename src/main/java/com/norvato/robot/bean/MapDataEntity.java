/*
 * Carries one map: the grid's width and height, its resolution and x_min and y_min values, the
 * grid data as a single String, ids for the map, path and auto area, the charge handle's state and
 * position, and the areas drawn on it. Each Area has an id, name, tag, an active value held as a
 * String and a list of vertices. Nothing here decodes the grid String or checks it against width
 * and height; readers must do that.
 */
package com.norvato.robot.bean;

import java.util.List;

/**
 * The robot's map (socket 21003/20002): the occupancy grid, its geometry and the areas on it.
 */
public class MapDataEntity {
    /**
     * mapId, autoAreaId and allowForbidArea are Integer wrappers and can be null, while pathId is
     * an int that reads 0 when unset; compare the wrappers with equals, not ==, and check for null
     * before unboxing.
     */
    private Integer mapId;
    private int pathId;
    private Integer autoAreaId;
    private Integer allowForbidArea;
    private int width;
    private int height;
    private double resolution;
    private double x_min;
    private double y_min;
    private String map;
    private String chargeHandleState;
    /**
     * The array length is neither fixed nor checked here, and its elements are Integer, so each
     * can be null; guard both before indexing.
     */
    private Integer[] chargeHandlePos;
    private List<Area> area;

    public Integer getMapId() {
        return mapId;
    }

    public void setMapId(Integer mapId) {
        this.mapId = mapId;
    }

    public int getPathId() {
        return pathId;
    }

    public void setPathId(int pathId) {
        this.pathId = pathId;
    }

    public Integer getAutoAreaId() {
        return autoAreaId;
    }

    public void setAutoAreaId(Integer autoAreaId) {
        this.autoAreaId = autoAreaId;
    }

    public Integer getAllowForbidArea() {
        return allowForbidArea;
    }

    public void setAllowForbidArea(Integer allowForbidArea) {
        this.allowForbidArea = allowForbidArea;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getResolution() {
        return resolution;
    }

    public void setResolution(double resolution) {
        this.resolution = resolution;
    }

    public double getX_min() {
        return x_min;
    }

    public void setX_min(double x_min) {
        this.x_min = x_min;
    }

    public double getY_min() {
        return y_min;
    }

    public void setY_min(double y_min) {
        this.y_min = y_min;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getChargeHandleState() {
        return chargeHandleState;
    }

    public void setChargeHandleState(String chargeHandleState) {
        this.chargeHandleState = chargeHandleState;
    }

    public Integer[] getChargeHandlePos() {
        return chargeHandlePos;
    }

    public void setChargeHandlePos(Integer[] chargeHandlePos) {
        this.chargeHandlePos = chargeHandlePos;
    }

    public List<Area> getArea() {
        return area;
    }

    public void setArea(List<Area> area) {
        // The setter stores the caller's list itself, so later changes to that list show through
        // getArea.
        this.area = area;
    }

    /**
     * CSCleanPackCmd21003DataValue extends this class, so fields added here also appear in the
     * zones sent with that command.
     */
    public static class Area {
        private int id;
        private String name;
        private String tag;
        private String active;
        /**
         * Each vertex is an Integer[]; CSCleanPack2002MapDataArea holds vertices as
         * List<List<Integer>>, so areas move between the two only by converting each vertex.
         */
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

        public List<Integer[]> getVertexs() {
            return vertexs;
        }

        public void setVertexs(List<Integer[]> vertexs) {
            this.vertexs = vertexs;
        }
    }
}
