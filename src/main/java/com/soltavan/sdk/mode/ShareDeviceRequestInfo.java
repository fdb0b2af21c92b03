/*
 * Plain holder for a device-sharing request: an identity id, the admin and target accounts, the
 * thing name and two region strings, with no serialization or checks of its own.
 */
package com.soltavan.sdk.mode;

/**
 * 文件描述：共享设备数据对象
 */
public class ShareDeviceRequestInfo {

    /**
     * All six fields are strings and start as null; nothing here checks that they are set before
     * the object is used.
     */
    private String Identity_Id;
    private String Admin_User_Account;
    private String Target_User_Account;
    private String Thing_Name;
    /**
     * Region_Info and Thing_Region are separate values, each with its own setter, and nothing
     * keeps them in step.
     */
    private String Region_Info;
    private String Thing_Region;

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public String getAdmin_User_Account() {
        return Admin_User_Account;
    }

    public String getTarget_User_Account() {
        return Target_User_Account;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public String getRegion_Info() {
        return Region_Info;
    }

    public String getThing_Region() {
        return Thing_Region;
    }

    public void setIdentity_Id(String Identity_Id) {
        this.Identity_Id = Identity_Id;
    }

    public void setAdmin_User_Account(String Admin_User_Account) {
        this.Admin_User_Account = Admin_User_Account;
    }

    public void setTarget_User_Account(String Target_User_Account) {
        this.Target_User_Account = Target_User_Account;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }

    public void setRegion_Info(String Region_Info) {
        this.Region_Info = Region_Info;
    }

    public void setThing_Region(String Thing_Region) {
        this.Thing_Region = Thing_Region;
    }
}
