/*
 * Describes a request to query or update a user's nickname. The operation type, app ID, user
 * account and nickname are set through setters. Because it is Parcelable, it can pass between
 * Android components. The two constants give the operation-type strings, and the nickname matters
 * only when updating.
 */
package com.soltavan.sdk.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoManagerRequest implements Parcelable {
    /**
     * The operation-type values to pass to setOperation_Type: one to query the nickname and one to
     * change it.
     */
    public static String OPERATION_TYPE_QUERY = "query_nickname";// 查询昵称
    public static String OPERATION_TYPE_UPDATE = "update_nickname";// 修改昵称
    private String Operation_Type;//操作类型
    private String App_Id;//应用程序ID
    private String User_Account;//用户账号
    private String Nickname;//用户昵称

    public UserInfoManagerRequest() {
    }

    public String getApp_Id() {
        return App_Id;
    }

    public String getNickname() {
        return Nickname;
    }

    public String getOperation_Type() {
        return Operation_Type;
    }

    public String getUser_Account() {
        return User_Account;
    }

    public void setApp_Id(String app_Id) {
        App_Id = app_Id;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public void setOperation_Type(String operation_Type) {
        Operation_Type = operation_Type;
    }

    public void setUser_Account(String user_Account) {
        User_Account = user_Account;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four strings in declaration order, and the Parcel constructor below reads them
     * back in that same order. Reordering either side alone would swap values between fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Operation_Type);
        dest.writeString(App_Id);
        dest.writeString(User_Account);
        dest.writeString(Nickname);
    }

    protected UserInfoManagerRequest(Parcel in) {
        Operation_Type = in.readString();
        App_Id = in.readString();
        User_Account = in.readString();
        Nickname = in.readString();
    }

    /**
     * Creator used by Android to rebuild requests from a Parcel or to allocate typed arrays.
     */
    public static final Creator<UserInfoManagerRequest> CREATOR = new Creator<UserInfoManagerRequest>() {
        @Override
        public UserInfoManagerRequest createFromParcel(Parcel in) {
            return new UserInfoManagerRequest(in);
        }

        @Override
        public UserInfoManagerRequest[] newArray(int size) {
            return new UserInfoManagerRequest[size];
        }
    };
}
