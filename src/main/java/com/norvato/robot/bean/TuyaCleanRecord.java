/*
 * Pairs a total count with the entries of one page, where each entry has a creation time as a long
 * and a list of dps maps.
 */
package com.norvato.robot.bean;

import java.util.List;
import java.util.Map;

/**
 * A page of a Tuya robot's cleaning records.
 */
public class TuyaCleanRecord {
    /**
     * Primitive, so it reads 0 when the count is absent.
     */
    private int totalCount;
    private List<DatasBean> datas;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        private long gmtCreate;
        /**
         * The map values are untyped Objects, so readers must check and cast each one before use.
         */
        private List<Map<String, Object>> dps;

        public long getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(long gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public List<Map<String, Object>> getDps() {
            return dps;
        }

        public void setDps(List<Map<String, Object>> dps) {
            this.dps = dps;
        }
    }
}
