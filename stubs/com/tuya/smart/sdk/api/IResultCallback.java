// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onSuccess();

    void onError(String code, String error);
}
