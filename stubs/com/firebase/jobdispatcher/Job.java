// Stands in for Firebase JobDispatcher's Job (not served): which JobService to run, under which tag.
package com.firebase.jobdispatcher;

public class Job {
    final Class<? extends JobService> service;
    final String tag;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
    }

    public static class Builder {
        private Class<? extends JobService> service;
        private String tag;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}
