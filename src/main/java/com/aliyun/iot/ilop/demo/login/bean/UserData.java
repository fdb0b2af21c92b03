package com.aliyun.iot.ilop.demo.login.bean;

/** The robot being shown: its serial number, name and whether it is online. */
public class UserData {
    private final String nowSn;
    private final String machineName;
    private final boolean online;

    public UserData(String nowSn, String machineName, boolean online) {
        this.nowSn = nowSn;
        this.machineName = machineName;
        this.online = online;
    }

    public String getNowSn() {
        return nowSn;
    }

    public String getMachineName() {
        return machineName;
    }

    public boolean isOnline() {
        return online;
    }
}
