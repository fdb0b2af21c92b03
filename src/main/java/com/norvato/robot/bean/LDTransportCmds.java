/*
 * Generic command entry with an int type code and a payload of type T; it is the element type of
 * the list passed to LDTransport3000.creatCmds3000.
 */
package com.norvato.robot.bean;

public class LDTransportCmds<T> {
    private int infoType;

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
