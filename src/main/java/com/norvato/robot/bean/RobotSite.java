/*
 * Name and id are fixed by the constructor, as they have no setters; only checked can change
 * afterwards, and it starts false.
 */
package com.norvato.robot.bean;

public class RobotSite {
    private String siteName;
    private int siteId;
    private boolean checked;

    public String getSiteName() {
        return siteName;
    }

    public int getSiteId() {
        return siteId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public RobotSite(String siteName, int siteId) {
        this.siteName = siteName;
        this.siteId = siteId;
    }
}
