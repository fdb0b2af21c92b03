// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.home.sdk.builder;

import android.content.Context;

import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

public class ActivatorBuilder {
    private long timeOut;
    private String token;
    private ITuyaSmartActivatorListener listener;

    /**
     * The SSID, password, context and model are dropped in this stub, while the SDK's activator
     * uses the SSID and password to put the device on Wi-Fi.
     */
    public ActivatorBuilder setSsid(String ssid) {
        return this;
    }

    public ActivatorBuilder setContext(Context context) {
        return this;
    }

    public ActivatorBuilder setPassword(String password) {
        return this;
    }

    public ActivatorBuilder setActivatorModel(ActivatorModelEnum activatorModel) {
        return this;
    }

    /** Seconds. */
    public ActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public ActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public ActivatorBuilder setListener(ITuyaSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public String getToken() {
        return token;
    }

    public ITuyaSmartActivatorListener getListener() {
        return listener;
    }
}
