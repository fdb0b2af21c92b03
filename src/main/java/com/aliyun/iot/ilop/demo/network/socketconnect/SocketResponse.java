package com.aliyun.iot.ilop.demo.network.socketconnect;

/** A robot reply: its type (20001 is the status) and its JSON data. */
public class SocketResponse {
    private final int infoType;
    private final String data;

    public SocketResponse(int infoType, String data) {
        this.infoType = infoType;
        this.data = data;
    }

    public int getInfoType() {
        return infoType;
    }

    public String getData() {
        return data;
    }
}
