/*
 * Carries an identity id, an app value and a thing name, and can be passed inside a Parcel.
 * writeToParcel and the protected constructor handle the three strings in the same order:
 * Identity_Id, User_APP, Thing_Name.
 */
package com.soltavan.sdk.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestCurrentMap implements Parcelable {

    private String Identity_Id;
    private String User_APP;
    private String Thing_Name;

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public String getUser_APP() {
        return User_APP;
    }

    public void setIdentity_Id(String Identity_Id) {
        this.Identity_Id = Identity_Id;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }

    public void setUser_APP(String User_APP) {
        this.User_APP = User_APP;
    }

    public RequestCurrentMap() {

    }

    @Override
    public String toString() {
        // Lists the fields in Parcel order, not getter order; null values print as 'null'.
        return "RequestCurrentMap{" +
                "Identity_Id='" + Identity_Id + '\'' +
                ", User_APP='" + User_APP + '\'' +
                ", Thing_Name='" + Thing_Name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read side must keep this order. Because all three values are strings and nothing
        // checks them, swapping two writes would silently swap the values.
        dest.writeString(this.Identity_Id);
        dest.writeString(this.User_APP);
        dest.writeString(this.Thing_Name);
    }

    protected RequestCurrentMap(Parcel in) {
        this.Identity_Id = in.readString();
        this.User_APP = in.readString();
        this.Thing_Name = in.readString();
    }

    /**
     * Rebuilds instances through the protected constructor; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<RequestCurrentMap> CREATOR = new Creator<RequestCurrentMap>() {
        @Override
        public RequestCurrentMap createFromParcel(Parcel source) {
            return new RequestCurrentMap(source);
        }

        @Override
        public RequestCurrentMap[] newArray(int size) {
            return new RequestCurrentMap[size];
        }
    };
}
