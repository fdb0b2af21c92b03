// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.home.sdk.bean;

public class MemberBean {
    private final String account;
    private final String nickName;
    private final boolean admin;

    public MemberBean(String account, String nickName, boolean admin) {
        this.account = account;
        this.nickName = nickName;
        this.admin = admin;
    }

    public String getAccount() {
        return account;
    }
}
