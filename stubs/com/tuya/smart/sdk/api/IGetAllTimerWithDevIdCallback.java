// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;

public interface IGetAllTimerWithDevIdCallback {
    void onSuccess(ArrayList<TimerTask> taskList);

    void onError(String errorCode, String errorMsg);
}
