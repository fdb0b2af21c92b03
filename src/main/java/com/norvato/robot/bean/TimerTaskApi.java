/*
 * Groups a device's timers under one category that has a name and an int status. Each group holds
 * a list of timers, and each timer here carries only its time zone id. To reach a timer's zone, a
 * caller walks getGroups and then getTimers, and either may be null when unset.
 */
package com.norvato.robot.bean;

import java.util.List;

/**
 * A Tuya device's timers, by category.
 */
public class TimerTaskApi {
    private CategoryBean category;
    private List<GroupsBean> groups;

    public CategoryBean getCategory() {
        return category;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public static class CategoryBean {
        private String category;
        /**
         * Primitive, so a status missing from the data reads as 0.
         */
        private int status;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public static class GroupsBean {
        private List<TimersBean> timers;

        public List<TimersBean> getTimers() {
            return timers;
        }

        public void setTimers(List<TimersBean> timers) {
            this.timers = timers;
        }

        public static class TimersBean {
            /**
             * Kept as an id string, not as a parsed zone object.
             */
            private String timezoneId;

            public String getTimezoneId() {
                return timezoneId;
            }

            public void setTimezoneId(String timezoneId) {
                this.timezoneId = timezoneId;
            }
        }
    }
}
