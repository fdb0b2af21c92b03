/*
 * Holds a device's IP and MAC as plain strings, each with a getter and setter; both are null until
 * set.
 */
package com.norvato.robot.bean;

public class TuyaDevice {
    private String ip;
    private String mac;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
