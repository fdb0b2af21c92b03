// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.home.sdk.bean;

public class TransferDataBean {
    private final String devId;
    private final byte[] data;

    public TransferDataBean(String devId, byte[] data) {
        this.devId = devId;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
