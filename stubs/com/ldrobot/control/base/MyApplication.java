// Stands in for com.ldrobot.control.base.MyApplication (ldrobot robot SDK, not served): holds the
// robot the SDK's screens are showing.
package com.ldrobot.control.base;

import com.aliyun.iot.ilop.demo.login.bean.UserData;

public class MyApplication {
    private static final MyApplication INSTANCE = new MyApplication();
    private UserData userData;

    public static MyApplication getMyApplication() {
        return INSTANCE;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }
}
