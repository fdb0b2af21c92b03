/*
 * Holds the reply to a login request, twelve strings such as identity ids, token, endpoint, region
 * and page addresses plus an int token duration, and moves them between Android components as a
 * Parcelable. Setters fill it field by field, getters read it back, and no value is checked.
 * writeToParcel and the protected Parcel constructor must list all thirteen fields in one shared
 * order, which differs from declaration order.
 */
package com.soltavan.sdk.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginResultInfo implements Parcelable{

    /**
     * Empty constructor for callers that build the object through setters; every string starts
     * null and Token_Duration starts at 0.
     */
    public LoginResultInfo() {
    }

    private String Request_Result;
    private String Identity_Pool_Id;
    private String Developer_Provider_Name;
    private String End_Point;
    private String Identity_Id;
    private String Token;
    /**
     * The only int field, so it is written with writeInt and read with readInt; an unset value
     * travels as 0.
     */
    private int Token_Duration;
    private String Region_Info;
    private String Fail_Reason;
    private String Configuration_Page_URL;
    private String Discovery_Page_URL;
    private String User_Account;
    private String Thing_Register_URL;

    public String getConfiguration_Page_URL() {
        return Configuration_Page_URL;
    }

    public String getDeveloper_Provider_Name() {
        return Developer_Provider_Name;
    }

    public String getDiscovery_Page_URL() {
        return Discovery_Page_URL;
    }

    public String getEnd_Point() {
        return End_Point;
    }

    public String getFail_Reason() {
        return Fail_Reason;
    }

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public String getIdentity_Pool_Id() {
        return Identity_Pool_Id;
    }

    public String getRegion_Info() {
        return Region_Info;
    }

    public String getRequest_Result() {
        return Request_Result;
    }

    public String getThing_Register_URL() {
        return Thing_Register_URL;
    }

    public String getToken() {
        return Token;
    }

    public int getToken_Duration() {
        return Token_Duration;
    }

    public String getUser_Account() {
        return User_Account;
    }

    public void setConfiguration_Page_URL(String configuration_Page_URL) {
        Configuration_Page_URL = configuration_Page_URL;
    }

    public void setDeveloper_Provider_Name(String developer_Provider_Name) {
        Developer_Provider_Name = developer_Provider_Name;
    }

    public void setDiscovery_Page_URL(String discovery_Page_URL) {
        Discovery_Page_URL = discovery_Page_URL;
    }

    public void setEnd_Point(String end_Point) {
        End_Point = end_Point;
    }

    public void setFail_Reason(String fail_Reason) {
        Fail_Reason = fail_Reason;
    }

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setIdentity_Pool_Id(String identity_Pool_Id) {
        Identity_Pool_Id = identity_Pool_Id;
    }

    public void setRegion_Info(String region_Info) {
        Region_Info = region_Info;
    }

    public void setRequest_Result(String request_Result) {
        Request_Result = request_Result;
    }

    public void setThing_Register_URL(String thing_Register_URL) {
        Thing_Register_URL = thing_Register_URL;
    }

    public void setToken(String token) {
        Token = token;
    }

    public void setToken_Duration(int token_Duration) {
        Token_Duration = token_Duration;
    }

    public void setUser_Account(String user_Account) {
        User_Account = user_Account;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is written in this order; strings go through writeString, which also accepts
        // null.
        dest.writeString(this.Request_Result);
        dest.writeString(this.Identity_Pool_Id);
        dest.writeString(this.Developer_Provider_Name);
        dest.writeString(this.End_Point);
        dest.writeString(this.Identity_Id);
        dest.writeString(this.Token);
        dest.writeInt(this.Token_Duration);
        dest.writeString(this.Region_Info);
        dest.writeString(this.Fail_Reason);
        dest.writeString(this.Configuration_Page_URL);
        // User_Account is written before Discovery_Page_URL although declared after it; the
        // constructor reads them in this same order, so both land in the right fields.
        dest.writeString(this.User_Account);
        dest.writeString(this.Discovery_Page_URL);
        dest.writeString(this.Thing_Register_URL);
    }

    /**
     * Used by CREATOR; reads the thirteen values in exactly the order writeToParcel wrote them, so
     * a field added to one method must be added at the same position in the other.
     */
    protected LoginResultInfo(Parcel in) {
        this.Request_Result = in.readString();
        this.Identity_Pool_Id = in.readString();
        this.Developer_Provider_Name = in.readString();
        this.End_Point = in.readString();
        this.Identity_Id = in.readString();
        this.Token = in.readString();
        // Read between Token and Region_Info to match its write position; reading it as a string
        // instead would misalign every later field.
        this.Token_Duration = in.readInt();
        this.Region_Info = in.readString();
        this.Fail_Reason = in.readString();
        this.Configuration_Page_URL = in.readString();
        this.User_Account = in.readString();
        this.Discovery_Page_URL = in.readString();
        this.Thing_Register_URL = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild instances; newArray serves
     * callers that need typed arrays, with every slot null.
     */
    public static final Creator<LoginResultInfo> CREATOR = new Creator<LoginResultInfo>() {
        @Override
        public LoginResultInfo createFromParcel(Parcel source) {
            return new LoginResultInfo(source);
        }

        @Override
        public LoginResultInfo[] newArray(int size) {
            return new LoginResultInfo[size];
        }
    };
}
