/*
 * Holds basic robot settings and status as mutable fields with getters, setters and a toString,
 * with no logic between them.
 */
package com.norvato.robot.bean;

public class RoborInfo {
    private int vol;
    /**
     * String fields start as null until set.
     */
    private String robotName;
    private int led;
    /**
     * Boolean fields start false and int fields start 0; binding is kept as a string, not a
     * boolean, so it is stored exactly as given.
     */
    private boolean grey;
    private String binding;
    private String serverDriverName;
    private int driverId;
    /**
     * upgrade and upgrading are two independent flags; nothing here keeps them consistent with
     * each other.
     */
    private boolean upgrade;
    private boolean upgrading;

    public boolean isUpgrading() {
        return upgrading;
    }

    public void setUpgrading(boolean upgrading) {
        this.upgrading = upgrading;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public String getServerDriverName() {
        return serverDriverName;
    }

    public void setServerDriverName(String serverDriverName) {
        this.serverDriverName = serverDriverName;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }



    public String getBinding() {
        return binding;
    }

    public void setBinding(String binding) {
        this.binding = binding;
    }

    public int getVol() {
        return vol;
    }

    public void setVol(int vol) {
        this.vol = vol;
    }

    public String getRobotName() {
        return robotName;
    }

    public void setRobotName(String robotName) {
        this.robotName = robotName;
    }

    public int getLed() {
        return led;
    }

    public void setLed(int led) {
        this.led = led;
    }

    public boolean isGrey() {
        return grey;
    }

    public void setGrey(boolean grey) {
        this.grey = grey;
    }

    @Override
    public String toString() {
        // grey and upgrading are not included in this output, so log lines built from it do not
        // show them; null strings print as null.
        return "RoborInfo{" +
                "vol=" + vol +
                ", robotName='" + robotName + '\'' +
                ", led=" + led +
                ", binding='" + binding + '\'' +
                ", serverDriverName='" + serverDriverName + '\'' +
                ", upgrade=" + upgrade +
                ", driverId=" + driverId +
                '}';
    }

}
