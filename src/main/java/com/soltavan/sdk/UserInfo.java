/*
 * Carries a user's account, region code and current language as a Parcelable for passing in an
 * Intent or Bundle; the three strings are written and read back in one fixed order.
 */
package com.soltavan.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {
    /**
     * Reads in the order writeToParcel writes: account, region code, then language. The fields are
     * declared in a different order, so follow writeToParcel, not the fields, when adding a value.
     */
    protected UserInfo(Parcel in) {
        userAccount = in.readString();
        userRegionCode = in.readString();
        currentLanguage = in.readString();
    }

    /**
     * Lets Android rebuild UserInfo objects and arrays from a Parcel.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public UserInfo() {
    }

    public String getCurrentLanguage() {
        return currentLanguage;
    }

    public String getUserAccount() {
        return userAccount;
    }
    public String getUserRegionCode() {
        return userRegionCode;
    }

    public void setCurrentLanguage(String currentLanguage) {
        this.currentLanguage = currentLanguage;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserRegionCode(String userRegionCode) {
        this.userRegionCode = userRegionCode;
    }

    private String userRegionCode;

    private String userAccount;

    private String currentLanguage;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userAccount);
        dest.writeString(userRegionCode);
        dest.writeString(currentLanguage);
    }
}
