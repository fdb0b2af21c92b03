/*
 * JSON payload for the first provisioning datagram: the Wi-Fi network name and password, under the
 * fixed command "setSta". LdsUdpClient and MyUdpClient fill it and serialize it before sending it
 * to the robot.
 */
package com.norvato.robot.binding.socket.udp;

/**
 * @description UDP 第一条信令 配置wifi名称和密码
 */
public class CMDSetSta {

    /**
     * Final and with no setter, so every instance serializes with cmd set to setSta.
     */
    private final String cmd="setSta";

    private String staName;
    private String staPwd;

    public CMDSetSta() {
    }

    public String getStaName() {
        return staName;
    }

    public void setStaName(String staName) {
        this.staName = staName;
    }

    public String getStaPwd() {
        return staPwd;
    }

    public void setStaPwd(String staPwd) {
        this.staPwd = staPwd;
    }

    @Override
    public String toString() {
        return "CMDSetSta{" +
                "cmd='" + cmd + '\'' +
                ", staName='" + staName + '\'' +
                ", staPwd='" + staPwd + '\'' +
                '}';
    }

    public String getCmd() {
        return cmd;
    }
}
