// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.TimerTaskStatus;

import java.util.ArrayList;

public interface IGetDeviceTimerStatusCallback {
    void onSuccess(ArrayList<TimerTaskStatus> statusList);

    void onError(String errorCode, String errorMsg);
}
