package com.norvato.robot.bean;

/**
 * An automatic area of the M7 map. selectStuta is the app's own selection mark.
 */
public class AreaValueEntity {
    private int id;
    private String tag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean selectStuta;
}
