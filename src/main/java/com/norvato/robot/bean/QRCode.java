/*
 * Holds the four values read from such a code: an int type, the device sn, a from value and a home
 * id.
 */
package com.norvato.robot.bean;

/**
 * The contents of a device-sharing QR code.
 */
public class QRCode {
    private int type;
    private String sn;
    private String from;
    /**
     * homeId is a Long wrapper, so it is null when absent, unlike type, which reads 0; check it
     * before unboxing.
     */
    private Long homeId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public Long getHomeId() {
        return homeId;
    }

    public void setHomeId(Long homeId) {
        this.homeId = homeId;
    }
}
