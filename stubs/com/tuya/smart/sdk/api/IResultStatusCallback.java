// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.sdk.api;

public interface IResultStatusCallback {
    void onSuccess();

    void onError(String errorCode, String errorMsg);
}
