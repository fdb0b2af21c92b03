/*
 * Exposes a user's uid, token, nickname, message flag and home id read-only; homeId is boxed and
 * may be null, while recieveMsg defaults to false.
 */
package com.norvato.robot.bean;

public class UserInfo {

    private String uid;
    private String token;
    private String nickname;
    private boolean recieveMsg;
    private Long homeId;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean getRecieveMsg() {
        return recieveMsg;
    }

    public Long getHomeId() {
        return homeId;
    }
}
