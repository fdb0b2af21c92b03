package com.aliyun.iot.ilop.demo.login.bean;

/**
 * The robot the demo control screen works on: its serial, its name and whether it is online.
 */
public class UserData {

    private String nowSn;
    private String machineName;
    private boolean online;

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
