/*
 * Carries a device's id, serial number and nickname as a Parcelable so it can be passed between
 * Android components in an Intent or Bundle; writeToParcel and the Parcel constructor move the
 * three strings in one fixed order.
 */
package com.soltavan.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfo implements Parcelable {
    public DeviceInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, serial number,
     * nickname. Reordering either side silently swaps values.
     */
    protected DeviceInfo(Parcel in) {
        deviceId = in.readString();
        deviceSn = in.readString();
        deviceNickname = in.readString();
    }

    /**
     * Lets the Android framework rebuild DeviceInfo objects and arrays from a Parcel.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceNickname() {
        return deviceNickname;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceNickname(String deviceNickname) {
        this.deviceNickname = deviceNickname;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    private String deviceId;

    private String deviceSn;

    private String deviceNickname;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(deviceSn);
        dest.writeString(deviceNickname);
    }
}
