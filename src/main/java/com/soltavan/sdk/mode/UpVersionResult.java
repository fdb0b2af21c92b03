/*
 * Holds the server's answer to an upgrade check: a result string, an upgrade flag, two URLs and a
 * firmware version. Like the request class, it is Parcelable. The boolean is sent as a byte, and
 * the strings are sent in a fixed order that the Parcel constructor mirrors.
 */
package com.soltavan.sdk.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class UpVersionResult implements Parcelable {

    private String Request_Result;
    /**
     * Defaults to false, so an instance that was never filled in reports no upgrade.
     */
    private boolean Upgrade_Flag;
    private String URL1;
    private String URL2;
    private String Firmware_Version;

    public UpVersionResult() {
    }

    public String getFirmware_Version() {
        return Firmware_Version;
    }

    public String getRequest_Result() {
        return Request_Result;
    }

    public String getURL1() {
        return URL1;
    }

    public String getURL2() {
        return URL2;
    }

    public boolean isUpgrade_Flag() {
        return Upgrade_Flag;
    }

    public void setFirmware_Version(String firmware_Version) {
        Firmware_Version = firmware_Version;
    }

    public void setRequest_Result(String request_Result) {
        Request_Result = request_Result;
    }

    public void setURL1(String URL1) {
        this.URL1 = URL1;
    }

    public void setURL2(String URL2) {
        this.URL2 = URL2;
    }

    public void setUpgrade_Flag(boolean upgrade_Flag) {
        Upgrade_Flag = upgrade_Flag;
    }

    @Override
    public String toString() {
        return "UpVersionResult{" +
                "Request_Result='" + Request_Result + '\'' +
                ", Upgrade_Flag=" + Upgrade_Flag +
                ", URL1='" + URL1 + '\'' +
                ", URL2='" + URL2 + '\'' +
                ", Firmware_Version='" + Firmware_Version + '\'' +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are held.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Request_Result);
        // Parcel is given a single byte for the boolean here: true is written as 1 and false as 0.
        dest.writeByte(this.Upgrade_Flag ? (byte) 1 : (byte) 0);
        dest.writeString(URL1);
        dest.writeString(URL2);
        dest.writeString(Firmware_Version);
    }

    protected UpVersionResult(Parcel in) {
        Request_Result = in.readString();
        // Any nonzero byte reads back as true, so the 1 written above restores true and 0 restores
        // false.
        Upgrade_Flag = in.readByte() != 0;
        URL1 = in.readString();
        URL2 = in.readString();
        Firmware_Version = in.readString();
    }

    /**
     * Used by Android to recreate instances from a Parcel; it delegates to the protected
     * constructor.
     */
    public static final Creator<UpVersionResult> CREATOR = new Creator<UpVersionResult>() {
        @Override
        public UpVersionResult createFromParcel(Parcel in) {
            return new UpVersionResult(in);
        }

        @Override
        public UpVersionResult[] newArray(int size) {
            return new UpVersionResult[size];
        }
    };
}
