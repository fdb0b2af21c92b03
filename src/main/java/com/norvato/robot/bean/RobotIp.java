/*
 * Holds an IP string and a port with getters and setters, the same shape as AddrListBean.
 */
package com.norvato.robot.bean;

public class RobotIp {
    private String ip;
    private int port;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
