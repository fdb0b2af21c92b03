// Stands in for the Tuya SDK class of the same name: the entry point; needs no keys. The managers
// are all backed by the in-memory TuyaCloud.
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.callback.ITuyaSingleTransfer;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaOta;

public class TuyaHomeSdk {
    private static final ITuyaSingleTransfer TRANSFER = new ITuyaSingleTransfer();

    public static void init(Application application) {
        TuyaSdk.init(application);
    }

    /**
     * Does nothing in this stub, whereas the SDK turns its debug logging on or off.
     */
    public static void setDebugMode(boolean debug) {
    }

    /** Stand-in sessions do not expire, so the listener is never needed. */
    public static void setOnNeedLoginListener(INeedLoginListener listener) {
    }

    public static TuyaCloud getUserInstance() {
        return TuyaCloud.get();
    }

    public static ITuyaHomeManager getHomeManagerInstance() {
        return TuyaCloud.get();
    }

    public static TuyaCloud getDataInstance() {
        return TuyaCloud.get();
    }

    public static TuyaCloud getRequestInstance() {
        return TuyaCloud.get();
    }

    public static TuyaCloud getTimerManagerInstance() {
        return TuyaCloud.get();
    }

    public static TuyaCloud getDeviceShareInstance() {
        return TuyaCloud.get();
    }

    public static TuyaCloud getMemberInstance() {
        return TuyaCloud.get();
    }

    public static TuyaCloud getActivatorInstance() {
        return TuyaCloud.get();
    }

    public static TuyaCloud getBleOperator() {
        return TuyaCloud.get();
    }

    public static TuyaCloud getBleManager() {
        return TuyaCloud.get();
    }

    public static ITuyaSingleTransfer getTransferInstance() {
        return TRANSFER;
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        return new ITuyaHome(homeId);
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new ITuyaDevice(devId);
    }

    public static ITuyaOta newOTAInstance(String devId) {
        return new ITuyaOta(devId);
    }

    public static void onDestroy() {
    }
}
