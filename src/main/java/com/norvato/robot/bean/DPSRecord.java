/*
 * Holds one history page: a hasNext flag telling whether a further page exists, and the entries,
 * each a time string and a value string.
 */
package com.norvato.robot.bean;

import java.util.List;
import java.util.Map;

/**
 * A page of a Tuya device's dp history.
 */
public class DPSRecord {
    private boolean hasNext;
    private List<DpsBean> dps;

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public List<DpsBean> getDps() {
        return dps;
    }

    public void setDps(List<DpsBean> dps) {
        this.dps = dps;
    }

    public static class DpsBean {
        private String timeStr;
        /**
         * The value is kept as a String whatever the dp's type, so readers must parse it
         * themselves.
         */
        private String value;

        public String getTimeStr() {
            return timeStr;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
