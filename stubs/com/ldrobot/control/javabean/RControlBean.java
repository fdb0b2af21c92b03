// Stands in for com.ldrobot.control.javabean.RControlBean (ldrobot robot SDK, not served): the
// robot's address for direct UDP remote control.
package com.ldrobot.control.javabean;

public class RControlBean {
    private String ip;
    private int port;

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
