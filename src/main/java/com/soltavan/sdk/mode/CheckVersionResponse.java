/*
 * Holds the outcome of a version check: a result string, a failure reason, an upgrade flag,
 * current and offered version strings, a free-form info map and a topic string. It moves these
 * values between Android components as a Parcelable. writeToParcel and the Parcel constructor use
 * the same order of seven values, writing the boolean as one byte and the map through Java
 * serialization.
 */
package com.soltavan.sdk.mode;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class CheckVersionResponse implements Parcelable {
    // 请求结果 成功：Success  失败：Fail
    private String  Request_Result;
    //失败原因
    private String Fail_Reason;
    //是否有固件升级 true：有新版本 false：无新版本
    private boolean Upgrade_Flag;
    // 当前固件版本号 "1.0.1"
    private String Current_Version;
    // 可升级版本号 "2.0.1"
    private String Upgrade_Version;
    // 升级信息
    private HashMap<Object, Object> Upgrade_Info;
    //订阅升级消息的Topic " $aws/things/xxxxxxxxxxxxxxxxxxxxxxxx98/shadow/update "
    private String Upgrade_Topic;

    public CheckVersionResponse() {

    }

    public String getCurrent_Version() {
        return Current_Version;
    }

    public String getFail_Reason() {
        return Fail_Reason;
    }

    public String getRequest_Result() {
        return Request_Result;
    }

    /**
     * Returns the stored map itself, so changes made through it alter this object. Every key and
     * value must be Serializable for writeToParcel to succeed.
     */
    public HashMap<Object, Object> getUpgrade_Info() {
        return Upgrade_Info;
    }

    public String getUpgrade_Topic() {
        return Upgrade_Topic;
    }

    public String getUpgrade_Version() {
        return Upgrade_Version;
    }

    public boolean isUpgrade_Flag() {
        return Upgrade_Flag;
    }

    public void setCurrent_Version(String current_Version) {
        Current_Version = current_Version;
    }

    public void setFail_Reason(String fail_Reason) {
        Fail_Reason = fail_Reason;
    }

    public void setRequest_Result(String request_Result) {
        Request_Result = request_Result;
    }

    public void setUpgrade_Flag(boolean upgrade_Flag) {
        Upgrade_Flag = upgrade_Flag;
    }

    public void setUpgrade_Info(HashMap<Object, Object> upgrade_Info) {
        Upgrade_Info = upgrade_Info;
    }

    public void setUpgrade_Topic(String upgrade_Topic) {
        Upgrade_Topic = upgrade_Topic;
    }

    public void setUpgrade_Version(String upgrade_Version) {
        Upgrade_Version = upgrade_Version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The seven writes define the parcel layout, and the Parcel constructor must read them back in
     * exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Request_Result);
        dest.writeString(this.Fail_Reason);
        dest.writeByte(this.Upgrade_Flag ? (byte) 1 : (byte) 0);
        dest.writeString(this.Current_Version);
        dest.writeString(this.Upgrade_Version);
        // writeSerializable runs Java serialization over the whole map; if any entry is not
        // Serializable it throws a RuntimeException. A null map is written and read back as null.
        dest.writeSerializable(this.Upgrade_Info);
        dest.writeString(this.Upgrade_Topic);
    }

    protected CheckVersionResponse(Parcel in) {
        this.Request_Result = in.readString();
        this.Fail_Reason = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        this.Upgrade_Flag = in.readByte() != 0;
        this.Current_Version = in.readString();
        this.Upgrade_Version = in.readString();
        // readSerializable returns Object, so the cast is unchecked. It holds because the same
        // position was written from a HashMap.
        this.Upgrade_Info = (HashMap<Object, Object>) in.readSerializable();
        this.Upgrade_Topic = in.readString();
    }

    public static final Parcelable.Creator<CheckVersionResponse> CREATOR = new Parcelable.Creator<CheckVersionResponse>() {
        @Override
        public CheckVersionResponse createFromParcel(Parcel source) {
            return new CheckVersionResponse(source);
        }

        @Override
        public CheckVersionResponse[] newArray(int size) {
            return new CheckVersionResponse[size];
        }
    };
}
