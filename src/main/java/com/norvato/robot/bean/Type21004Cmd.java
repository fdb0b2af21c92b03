package com.norvato.robot.bean;

import java.util.List;

/**
 * The zones on the robot's map (socket 21004).
 */
public class Type21004Cmd {
    private List<ValueBean> value;

    public List<ValueBean> getValue() {
        return value;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    public static class ValueBean {
        private int id;
        private String tag;
        private String active;
        private List<Integer[]> vertexs;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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
