/*
 * Holds one operation notice sent down by the application server about a thing, such as pairing,
 * sharing, unbinding or a video call. It carries the message text, the owner account, the thing's
 * name and region, and a signaling payload of any type. The four string constants name the kinds
 * of operation, but no field in this class records which kind applies. Values come in only through
 * the setters, and toString renders every field.
 */
package com.soltavan.sdk.mode;

/**
 * 应用服务器下发的物体操作信息，如配网，分享，解绑等
 */
public class ThingHandleInfo {

    /**
     * Wire values for the operation kinds, kept as plain constants so callers can compare incoming
     * kind strings against them.
     */
    public static final String Device_Config = "device_pair"; //设备配网
    public static final String Device_Share = "device_share"; //设备分享
    public static final String Device_Remove = "device_remove"; //解绑设备
    public static final String Video_Chat_Message = "rtc_signaling"; //视频通话消息

    private String Notify_Info;// 操作消息文本
    private String Admin_User_Account; //设备Owner账号
    private String Thing_Name;//被操作物体名称
    private String Thing_Region;//被操作物体所在区域号
    /**
     * Declared as Object, so readers must cast it to whatever type the sender stored; no type is
     * enforced here.
     */
    private Object Signaling;//视频通话信令
    public String getAdmin_User_Account() {
        return Admin_User_Account;
    }

    public String getNotify_Info() {
        return Notify_Info;
    }

    public Object getSignaling() {
        return Signaling;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public String getThing_Region() {
        return Thing_Region;
    }

    public void setAdmin_User_Account(String admin_User_Account) {
        Admin_User_Account = admin_User_Account;
    }

    public void setNotify_Info(String notify_Info) {
        Notify_Info = notify_Info;
    }

    public void setSignaling(Object signaling) {
        Signaling = signaling;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    public void setThing_Region(String thing_Region) {
        Thing_Region = thing_Region;
    }

    @Override
    public String toString() {
        // The string fields are quoted but Signaling is not, and any unset field prints as null.
        return "ThingHandleInfo{" +
                "Notify_Info='" + Notify_Info + '\'' +
                ", Admin_User_Account='" + Admin_User_Account + '\'' +
                ", Thing_Name='" + Thing_Name + '\'' +
                ", Thing_Region='" + Thing_Region + '\'' +
                ", Signaling=" + Signaling +
                '}';
    }
}
