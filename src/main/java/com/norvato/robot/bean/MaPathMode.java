package com.norvato.robot.bean;

import java.util.List;

/**
 * The path of the current map as kept in the cache file.
 */
public class MaPathMode {
    private int mapId;
    private long pathID;
    private List<Integer[]> path;

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public long getPathID() {
        return pathID;
    }

    public void setPathID(long pathID) {
        this.pathID = pathID;
    }

    public List<Integer[]> getPath() {
        return path;
    }

    public void setPath(List<Integer[]> path) {
        this.path = path;
    }
}
