/*
 * Holds four string identifiers, set and read through plain accessors, and passes them between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle only
 * Thing_Name and then Identity_Id, in that order, so Area_Code and User_Account are null in a copy
 * rebuilt through CREATOR.
 */
package com.soltavan.sdk.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckDeviceVersionRequest implements Parcelable {

    //三位国家区号
    private String Area_Code;
    private String Identity_Id;
    private String Thing_Name;
    private String User_Account;


    public CheckDeviceVersionRequest() {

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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read back at the same position in the Parcel constructor.
     * Otherwise later reads pick up the wrong strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Thing_Name);
        dest.writeString(this.Identity_Id);

    }

    /**
     * Reads Thing_Name first and Identity_Id second, matching the write order above.
     */
    protected CheckDeviceVersionRequest(Parcel in) {
        this.Thing_Name = in.readString();
        this.Identity_Id = in.readString();

    }

    /**
     * The framework locates this static CREATOR to rebuild instances, and newArray returns an
     * array of nulls.
     */
    public static final Parcelable.Creator<CheckDeviceVersionRequest> CREATOR = new Parcelable.Creator<CheckDeviceVersionRequest>() {
        @Override
        public CheckDeviceVersionRequest createFromParcel(Parcel source) {
            return new CheckDeviceVersionRequest(source);
        }

        @Override
        public CheckDeviceVersionRequest[] newArray(int size) {
            return new CheckDeviceVersionRequest[size];
        }
    };
}
