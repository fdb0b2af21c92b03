// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.android.device.bean;

public class UpgradeInfoBean {
    /** upgradeStatus: 0 up to date, 1 new firmware available, 2 upgrading. */
    private final int type;
    private final String typeDesc;
    private String currentVersion;
    private String version;
    private int upgradeStatus;
    private String desc = "";
    private long firmwareDeployTime;
    private long lastUpgradeTime;

    public UpgradeInfoBean(int type, String typeDesc, String currentVersion) {
        this.type = type;
        this.typeDesc = typeDesc;
        this.currentVersion = currentVersion;
        this.version = currentVersion;
    }

    public void offer(String newVersion) {
        version = newVersion;
        desc = "Firmware " + newVersion;
        firmwareDeployTime = System.currentTimeMillis();
        upgradeStatus = 1;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public void finish() {
        currentVersion = version;
        lastUpgradeTime = System.currentTimeMillis();
        upgradeStatus = 0;
    }

    public int getType() {
        return type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getVersion() {
        return version;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    /** 0: the user starts the upgrade. */
    public int getUpgradeType() {
        return 0;
    }

    public String getDesc() {
        return desc;
    }

    /** Seconds an upgrade may take. */
    public int getTimeout() {
        return 60;
    }

    public long getFirmwareDeployTime() {
        return firmwareDeployTime;
    }

    public long getLastUpgradeTime() {
        return lastUpgradeTime;
    }
}
