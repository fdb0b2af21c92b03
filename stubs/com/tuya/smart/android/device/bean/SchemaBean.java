// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.android.device.bean;

public class SchemaBean {
    private final String id;

    public SchemaBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
