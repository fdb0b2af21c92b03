package com.norvato.robot.binding;

/**
 * A robot socket report posted on the EventBus: the tag names the report, data is its JSON text.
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
