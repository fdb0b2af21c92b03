// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.TuyaCloud;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

public class ITuyaHome {
    private final long homeId;

    public ITuyaHome(long homeId) {
        this.homeId = homeId;
    }

    public void getHomeDetail(ITuyaHomeResultCallback callback) {
        TuyaCloud.get().homeDetail(homeId, callback);
    }
}
