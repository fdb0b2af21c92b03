// Stands in for com.ldrobot.control.javabean.SweepStatus (ldrobot robot SDK, not served): the
// robot status a 20001 reply carries.
package com.ldrobot.control.javabean;

public class SweepStatus {
    String mode;
    String subMode;
    String workNoisy;
    String WIFI_AP_BSSID;
    int mop;
    int water;
    int windPower;
    int cleanMode;
    int pathType;
    boolean hasUpdateWind;

    public String getMode() {
        return mode;
    }

    public String getSubMode() {
        return subMode;
    }

    public String getWorkNoisy() {
        return workNoisy;
    }

    public String getWIFI_AP_BSSID() {
        return WIFI_AP_BSSID;
    }

    public int getMop() {
        return mop;
    }

    public int getWater() {
        return water;
    }

    public int getWindPower() {
        return windPower;
    }

    public void setWindPower(int windPower) {
        this.windPower = windPower;
    }

    public int getCleanMode() {
        return cleanMode;
    }

    public int getPathType() {
        return pathType;
    }

    public boolean isHasUpdateWind() {
        return hasUpdateWind;
    }
}
