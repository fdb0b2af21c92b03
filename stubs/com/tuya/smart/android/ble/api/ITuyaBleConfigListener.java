// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.android.ble.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaBleConfigListener {
    void onSuccess(DeviceBean deviceBean);

    void onFail(String code, String msg, Object handle);
}
