/*
 * Holds the reply to a pre-login request: a result string, a login address, a failure reason, a
 * boolean flag, a latest version string, a file size and an upgrade address. It moves between
 * Android components as a Parcelable, and writeToParcel and the protected Parcel constructor must
 * walk these seven fields in the same order.
 */
package com.soltavan.sdk.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class PreLoginResultInfo implements Parcelable {

    private String Request_Result;
    private String Login_Url;
    private String Fail_Reason;
    /**
     * Its getter is isXmpp_Login, following the Java naming for booleans; unset, it is false.
     */
    private boolean Xmpp_Login;
    private String Latest_Version;
    /**
     * An int, so it starts at 0 and is carried with writeInt.
     */
    private int File_Size;
    private String Upgrade_Url;

    public PreLoginResultInfo() {
    }

    public String getFail_Reason() {
        return Fail_Reason;
    }

    public int getFile_Size() {
        return File_Size;
    }

    public String getLatest_Version() {
        return Latest_Version;
    }

    public String getLogin_Url() {
        return Login_Url;
    }

    public String getRequest_Result() {
        return Request_Result;
    }

    public String getUpgrade_Url() {
        return Upgrade_Url;
    }

    public boolean isXmpp_Login() {
        return Xmpp_Login;
    }

    public void setFail_Reason(String fail_Reason) {
        Fail_Reason = fail_Reason;
    }

    public void setFile_Size(int file_Size) {
        File_Size = file_Size;
    }

    public void setLatest_Version(String latest_Version) {
        Latest_Version = latest_Version;
    }

    public void setLogin_Url(String login_Url) {
        Login_Url = login_Url;
    }

    public void setRequest_Result(String request_Result) {
        Request_Result = request_Result;
    }

    public void setUpgrade_Url(String upgrade_Url) {
        Upgrade_Url = upgrade_Url;
    }

    public void setXmpp_Login(boolean xmpp_Login) {
        Xmpp_Login = xmpp_Login;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Request_Result);
        dest.writeString(this.Login_Url);
        dest.writeString(this.Fail_Reason);
        // Stored as one byte: true becomes 1 and false becomes 0.
        dest.writeByte(this.Xmpp_Login ? (byte) 1 : (byte) 0);
        dest.writeString(this.Latest_Version);
        dest.writeInt(this.File_Size);
        dest.writeString(this.Upgrade_Url);
    }

    protected PreLoginResultInfo(Parcel in) {
        this.Request_Result = in.readString();
        this.Login_Url = in.readString();
        this.Fail_Reason = in.readString();
        // Any non-zero byte reads as true, so the 1 from writeToParcel gives true and 0 gives
        // false.
        this.Xmpp_Login = in.readByte() != 0;
        this.Latest_Version = in.readString();
        this.File_Size = in.readInt();
        this.Upgrade_Url = in.readString();
    }

    /**
     * Android finds this field by name when rebuilding an instance from a parcel; newArray returns
     * an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<PreLoginResultInfo> CREATOR = new Parcelable.Creator<PreLoginResultInfo>() {
        @Override
        public PreLoginResultInfo createFromParcel(Parcel source) {
            return new PreLoginResultInfo(source);
        }

        @Override
        public PreLoginResultInfo[] newArray(int size) {
            return new PreLoginResultInfo[size];
        }
    };
}
