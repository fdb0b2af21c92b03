/*
 * Carries a robot's time zone in two forms, a nullable Integer and a seconds count, together with
 * a list of schedule entries. Each entry holds a start and end time, a period list, the active and
 * unlock flags, a workNoisy string and a list of tag ids. Every getter hands back the stored
 * object itself, so editing a returned list edits the entity.
 */
package com.norvato.robot.bean;

import java.util.List;

/**
 * Timers and the do-not-disturb window of a robot (socket 21001/21002): a value entry with
 * active false is the do-not-disturb window, the others are cleaning timers.
 */
public class TimerTaskAndSlientModeEntity {
    /**
     * Boxed, so a missing time zone stays null, unlike timeZoneSec, which reads 0 when it was
     * never set.
     */
    private Integer timeZone;
    private int timeZoneSec;
    private List<ValueBean> value;

    public Integer getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(Integer timeZone) {
        this.timeZone = timeZone;
    }

    public int getTimeZoneSec() {
        return timeZoneSec;
    }

    public void setTimeZoneSec(int timeZoneSec) {
        this.timeZoneSec = timeZoneSec;
    }

    public List<ValueBean> getValue() {
        return value;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    public static class ValueBean {
        /**
         * startTime and endTime are boxed and stay null when unset, so callers must check them
         * before unboxing.
         */
        private Integer startTime;
        private Integer endTime;
        private List<Integer> period;
        private boolean active;
        private boolean unlock;
        private String workNoisy;
        /**
         * tagIds, like period, is null until set rather than an empty list.
         */
        private List<String> tagIds;

        public Integer getStartTime() {
            return startTime;
        }

        public void setStartTime(Integer startTime) {
            this.startTime = startTime;
        }

        public Integer getEndTime() {
            return endTime;
        }

        public void setEndTime(Integer endTime) {
            this.endTime = endTime;
        }

        public List<Integer> getPeriod() {
            return period;
        }

        public void setPeriod(List<Integer> period) {
            this.period = period;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public boolean isUnlock() {
            return unlock;
        }

        public void setUnlock(boolean unlock) {
            this.unlock = unlock;
        }

        public String getWorkNoisy() {
            return workNoisy;
        }

        public void setWorkNoisy(String workNoisy) {
            this.workNoisy = workNoisy;
        }

        public List<String> getTagIds() {
            return tagIds;
        }

        public void setTagIds(List<String> tagIds) {
            this.tagIds = tagIds;
        }
    }
}
