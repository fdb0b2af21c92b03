// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.android.ble.api;

public class ScanDeviceBean {
    private final String uuid;
    private final String productId;

    public ScanDeviceBean(String uuid, String productId) {
        this.uuid = uuid;
        this.productId = productId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ScanDeviceBean && uuid.equals(((ScanDeviceBean) o).uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }
}
