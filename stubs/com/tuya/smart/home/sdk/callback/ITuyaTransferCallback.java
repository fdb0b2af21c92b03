// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.home.sdk.callback;

public interface ITuyaTransferCallback {
    void onConnectSuccess();

    void onConnectError(String code, String error);
}
