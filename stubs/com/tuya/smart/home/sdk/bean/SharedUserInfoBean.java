// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.home.sdk.bean;

public class SharedUserInfoBean {
    private final String uid;
    private final String userName;

    public SharedUserInfoBean(String uid, String userName) {
        this.uid = uid;
        this.userName = userName;
    }
}
