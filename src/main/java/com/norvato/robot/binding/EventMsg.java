/*
 * Pairs two strings set and read through plain accessors; data stays raw text and is not parsed
 * here.
 */
package com.norvato.robot.binding;

/**
 * 机器 socket/udp 消息: tag 为消息类型, data 为消息内容(json)
 */
public class EventMsg {
    private String tag;
    private String data;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
