// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.android.user.bean;

public class User {
    private final String uid;
    private final String phoneCode;
    private final String username;

    public User(String uid, String phoneCode, String username) {
        this.uid = uid;
        this.phoneCode = phoneCode;
        this.username = username;
    }

    public String getUid() {
        return uid;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
