package com.soltavan.sdk.discovery.scan;

/** How a quick-config scan runs: how many send threads, and how long it waits for devices. */
public class ScanOptions {
    private int threadCount = 1;
    private long timeoutMillis = 60000;

    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }
}
