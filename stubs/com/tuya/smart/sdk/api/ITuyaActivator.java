// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.sdk.api;

import com.tuya.smart.home.sdk.TuyaCloud;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.bean.DeviceBean;

/** Adds the device waiting in pairing mode to the token's home, or times out when there is none. */
public class ITuyaActivator {
    private final ActivatorBuilder builder;
    private boolean running;

    public ITuyaActivator(ActivatorBuilder builder) {
        this.builder = builder;
    }

    public void start() {
        running = true;
        ITuyaSmartActivatorListener listener = builder.getListener();
        DeviceBean device = TuyaCloud.get().activate(builder.getToken(), null);
        if (device == null) {
            TuyaCloud.postDelayed(() -> {
                if (running) listener.onError("TIMEOUT", "No device found before the time-out");
            }, builder.getTimeOut() * 1000);
            return;
        }
        TuyaCloud.post(() -> {
            if (!running) return;
            listener.onStep("device_find", device.getDevId());
            listener.onStep("device_bind_success", device.getDevId());
            listener.onActiveSuccess(device);
        });
    }

    public void stop() {
        running = false;
    }

    public void onDestroy() {
        running = false;
    }
}
