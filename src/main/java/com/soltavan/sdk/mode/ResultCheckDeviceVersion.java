/*
 * Holds the answer to a device upgrade check and can travel in a Parcel. Besides its own result,
 * flag, type, two URLs, version and failure reason, it nests up to three more instances of the
 * same class, in Device_Upgrade, Vendor_Upgrade and Chassis_Upgrade, so one response can carry
 * several separate upgrade entries. writeToParcel writes the flat fields first and then each child
 * through writeParcelable, which runs the child's own writeToParcel. The protected constructor
 * reads in the same order and goes back through CREATOR for each child.
 */
package com.soltavan.sdk.mode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件描述：检查设备更新
 */
public class ResultCheckDeviceVersion  implements Parcelable {

    private String Request_Result;
    private boolean Upgrade_Flag;
    private String Upgrade_Type;
    private String URL1;
    private String URL2;
    private String Upgrade_Version;
    private String Fail_Reason;
    /**
     * Children of the same type. Each may hold children of its own, and the Parcel nests as deeply
     * as the objects do.
     */
    private ResultCheckDeviceVersion Device_Upgrade;
    private ResultCheckDeviceVersion Vendor_Upgrade;
    private ResultCheckDeviceVersion Chassis_Upgrade;

    public ResultCheckDeviceVersion getDevice_Upgrade() {
        return Device_Upgrade;
    }

    public ResultCheckDeviceVersion getVendor_Upgrade() {
        return Vendor_Upgrade;
    }

    public ResultCheckDeviceVersion getChassis_Upgrade() {
        return Chassis_Upgrade;
    }

    public void setDevice_Upgrade(ResultCheckDeviceVersion device_Upgrade) {
        Device_Upgrade = device_Upgrade;
    }

    public void setVendor_Upgrade(ResultCheckDeviceVersion vendor_Upgrade) {
        Vendor_Upgrade = vendor_Upgrade;
    }

    public void setChassis_Upgrade(ResultCheckDeviceVersion chassis_Upgrade) {
        Chassis_Upgrade = chassis_Upgrade;
    }

    public String getFail_Reason() {
        return Fail_Reason;
    }

    public void setFail_Reason(String fail_Reason) {
        Fail_Reason = fail_Reason;
    }

    public ResultCheckDeviceVersion() {
    }

    public String getRequest_Result() {
        return Request_Result;
    }

    /**
     * Defaults to false when never set.
     */
    public boolean isUpgrade_Flag() {
        return Upgrade_Flag;
    }

    public String getUpgrade_Type() {
        return Upgrade_Type;
    }

    public String getURL1() {
        return URL1;
    }

    public String getURL2() {
        return URL2;
    }

    public String getUpgrade_Version() {
        return Upgrade_Version;
    }

    public void setRequest_Result(String Request_Result) {
        this.Request_Result = Request_Result;
    }

    public void setUpgrade_Flag(boolean Upgrade_Flag) {
        this.Upgrade_Flag = Upgrade_Flag;
    }

    public void setUpgrade_Type(String Upgrade_Type) {
        this.Upgrade_Type = Upgrade_Type;
    }

    public void setURL1(String URL1) {
        this.URL1 = URL1;
    }

    public void setURL2(String URL2) {
        this.URL2 = URL2;
    }

    public void setUpgrade_Version(String Upgrade_Version) {
        this.Upgrade_Version = Upgrade_Version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Request_Result);
        // The flag is stored as a byte, 1 for true and 0 for false; the constructor treats any
        // non-zero byte as true.
        dest.writeByte(this.Upgrade_Flag ? (byte) 1 : (byte) 0);
        dest.writeString(this.Upgrade_Type);
        dest.writeString(this.URL1);
        dest.writeString(this.URL2);
        dest.writeString(this.Upgrade_Version);
        dest.writeString(this.Fail_Reason);
        // Each child is written as its class name plus its contents, or as a null marker, so
        // absent children come back null rather than as empty objects.
        dest.writeParcelable(this.Device_Upgrade, flags);
        dest.writeParcelable(this.Vendor_Upgrade, flags);
        dest.writeParcelable(this.Chassis_Upgrade, flags);
    }

    protected ResultCheckDeviceVersion(Parcel in) {
        this.Request_Result = in.readString();
        this.Upgrade_Flag = in.readByte() != 0;
        this.Upgrade_Type = in.readString();
        this.URL1 = in.readString();
        this.URL2 = in.readString();
        this.Upgrade_Version = in.readString();
        this.Fail_Reason = in.readString();
        // Uses this class's loader because the children are the same type. Reading them in Device,
        // Vendor, Chassis order matches the writes above.
        this.Device_Upgrade = in.readParcelable(ResultCheckDeviceVersion.class.getClassLoader());
        this.Vendor_Upgrade = in.readParcelable(ResultCheckDeviceVersion.class.getClassLoader());
        this.Chassis_Upgrade = in.readParcelable(ResultCheckDeviceVersion.class.getClassLoader());
    }

    /**
     * Rebuilds each level, including the nested children, through the protected constructor.
     */
    public static final Creator<ResultCheckDeviceVersion> CREATOR = new Creator<ResultCheckDeviceVersion>() {
        @Override
        public ResultCheckDeviceVersion createFromParcel(Parcel source) {
            return new ResultCheckDeviceVersion(source);
        }

        @Override
        public ResultCheckDeviceVersion[] newArray(int size) {
            return new ResultCheckDeviceVersion[size];
        }
    };
}
