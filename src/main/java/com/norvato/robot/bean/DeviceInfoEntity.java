/*
 * Plain bean of network and version details: access-point and station identifiers and addresses, a
 * station MAC, a signal value and two version fields. It stores whatever the setters are given and
 * does no validation or formatting.
 */
package com.norvato.robot.bean;

public class DeviceInfoEntity {

    /**
     * apIp : 192.168.66.1
     * staIp : 192.168.66.5
     * staSignal : 69
     * compileVer : 41
     * mcuVer : v2.0.5
     */

    private String apId;
    private String apIp;
    private String staId;
    private String staIp;
    private String staMac;
    /**
     * Primitive ints default to 0, so a missing signal or version reads as 0, while the missing
     * string fields read as null.
     */
    private int staSignal;
    private int compileVer;
    /**
     * mcuVer is a string while compileVer is an int, so the two versions cannot be compared
     * directly.
     */
    private String mcuVer;

    public String getApId() {
        return apId;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public String getApIp() {
        return apIp;
    }

    public void setApIp(String apIp) {
        this.apIp = apIp;
    }

    public String getStaId() {
        return staId;
    }

    public void setStaId(String staId) {
        this.staId = staId;
    }

    public String getStaIp() {
        return staIp;
    }

    public void setStaIp(String staIp) {
        this.staIp = staIp;
    }

    public String getStaMac() {
        return staMac;
    }

    public void setStaMac(String staMac) {
        this.staMac = staMac;
    }

    public int getStaSignal() {
        return staSignal;
    }

    public void setStaSignal(int staSignal) {
        this.staSignal = staSignal;
    }

    public int getCompileVer() {
        return compileVer;
    }

    public void setCompileVer(int compileVer) {
        this.compileVer = compileVer;
    }

    public String getMcuVer() {
        return mcuVer;
    }

    public void setMcuVer(String mcuVer) {
        this.mcuVer = mcuVer;
    }
}
