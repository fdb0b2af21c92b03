/*
 * Wraps one message in an envelope made of a type code, a connection code and a payload of the
 * serializable data bean. It only stores and prints these three values, and the boxed codes stay
 * null when they are not set.
 */
package com.norvato.robot.bean;

public class CSCleanPackCmd {
    private Integer infoType;
    private Integer connectionType;
    private CSCleanPack20004Data data;


    public Integer getInfoType() {
        return infoType;
    }

    public void setInfoType(Integer infoType) {
        this.infoType = infoType;
    }

    public Integer getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(Integer connectionType) {
        this.connectionType = connectionType;
    }

    public CSCleanPack20004Data getData() {
        return data;
    }

    public void setData(CSCleanPack20004Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CSCleanPackCmd{" +
                "infoType=" + infoType +
                ", connectionType=" + connectionType +
                ", data=" + data +
                '}';
    }
}
