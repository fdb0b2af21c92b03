/*
 * Carries the request details for an app version upgrade: thing name, identity ID, user account,
 * area code, app type and app version. Callers fill it through setters after the no-argument
 * constructor. It implements Android Parcelable, so it can pass between components. writeToParcel
 * and the Parcel constructor move the six strings in one fixed order.
 */
package com.soltavan.sdk.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class UpVersionRequestInfo implements Parcelable {

    private String Thing_Name;//物体名称
    private String Identity_Id;//用户归属身份ID
    private String User_Account;//用户账号
    private String Area_Code;//地区号
    private String APP_Type;//应用类型
    private String APP_Version;//应用版本

    public String getAPP_Type() {
        return APP_Type;
    }

    public String getAPP_Version() {
        return APP_Version;
    }

    public String getArea_Code() {
        return Area_Code;
    }

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public String getUser_Account() {
        return User_Account;
    }

    public void setAPP_Type(String APP_Type) {
        this.APP_Type = APP_Type;
    }

    public void setAPP_Version(String APP_Version) {
        this.APP_Version = APP_Version;
    }

    public void setArea_Code(String area_Code) {
        Area_Code = area_Code;
    }

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    public void setUser_Account(String user_Account) {
        User_Account = user_Account;
    }

    /**
     * Shows only the thing name and identity ID; the other four fields are left out of the text.
     */
    @Override
    public String toString() {
        return "UpVersionRequestInfo{" +
                "Thing_Name='" + Thing_Name + '\'' +
                ", Identity_Id='" + Identity_Id + '\'' +
                '}';
    }

    /**
     * Empty constructor for the setter-based path; every field stays null until set.
     */
    public UpVersionRequestInfo() {
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six strings in field order. The Parcel constructor must read them in exactly this
     * order, or values shift into the wrong fields. Null strings are written as null and read back
     * as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Thing_Name);
        dest.writeString(Identity_Id);
        dest.writeString(User_Account);
        dest.writeString(Area_Code);
        dest.writeString(APP_Type);
        dest.writeString(APP_Version);
    }

    protected UpVersionRequestInfo(Parcel in) {
        Thing_Name = in.readString();
        Identity_Id = in.readString();
        User_Account = in.readString();
        Area_Code = in.readString();
        APP_Type = in.readString();
        APP_Version = in.readString();
    }

    /**
     * Android calls this creator to rebuild instances, or arrays of them, from a Parcel.
     */
    public static final Creator<UpVersionRequestInfo> CREATOR = new Creator<UpVersionRequestInfo>() {
        @Override
        public UpVersionRequestInfo createFromParcel(Parcel in) {
            return new UpVersionRequestInfo(in);
        }

        @Override
        public UpVersionRequestInfo[] newArray(int size) {
            return new UpVersionRequestInfo[size];
        }
    };
}
