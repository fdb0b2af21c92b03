// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceBean {
    private final String devId;
    private String name;
    private final String productId;
    private final String uuid;
    private final Map<String, Object> dps;
    private final Map<String, SchemaBean> schemaMap = new LinkedHashMap<>();
    private final List<UpgradeInfoBean> otaInfo = new ArrayList<>();
    private Boolean isShare = false;
    /**
     * Devices start online in this stub, and only setIsOnline changes that, while the SDK reports
     * whether the device is actually connected.
     */
    private Boolean isOnline = true;
    private long homeId;

    public DeviceBean(String devId, String name, String productId, String uuid, Map<String, Object> dps) {
        this.devId = devId;
        this.name = name;
        this.productId = productId;
        this.uuid = uuid;
        this.dps = new LinkedHashMap<>(dps);
        for (String id : dps.keySet()) schemaMap.put(id, new SchemaBean(id));
        otaInfo.add(new UpgradeInfoBean(0, "Wi-Fi module", "1.0.0"));
        otaInfo.add(new UpgradeInfoBean(9, "MCU", "1.0.0"));
    }

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public String getUuid() {
        return uuid;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    /** A robot switched off or out of Wi-Fi reach. */
    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Boolean getIsShare() {
        return isShare;
    }

    public void setIsShare(Boolean isShare) {
        this.isShare = isShare;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public Map<String, SchemaBean> getSchemaMap() {
        return schemaMap;
    }

    public List<UpgradeInfoBean> getOtaInfo() {
        return otaInfo;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }
}
