package com.norvato.robot.bean;

import java.util.List;

public class ClearRecordEntity {
    private int totalPages;
    private List<ContentBean> content;

    public int getTotalPages() {
        return totalPages;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private int id;
        private int area;
        private int cleanTime;
        private long startTime;
        private String mapFileName;

        public int getId() {
            return id;
        }

        public int getArea() {
            return area;
        }

        public int getCleanTime() {
            return cleanTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getMapFileName() {
            return mapFileName;
        }
    }
}
