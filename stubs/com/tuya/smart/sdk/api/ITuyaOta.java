// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaCloud;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/** Firmware of one device: the offered firmware (TuyaCloud.offerFirmware) installs in steps of 20%. */
public class ITuyaOta {
    private final String devId;
    private IOtaListener listener;

    public ITuyaOta(String devId) {
        this.devId = devId;
    }

    public void setOtaListener(IOtaListener listener) {
        this.listener = listener;
    }

    public void getOtaInfo(IGetOtaInfoCallback callback) {
        DeviceBean device = TuyaCloud.get().device(devId);
        if (device == null) {
            TuyaCloud.post(() -> callback.onFailure("DEVICE_NOT_EXIST", "The device does not exist"));
        } else {
            TuyaCloud.post(() -> callback.onSuccess(new ArrayList<>(device.getOtaInfo())));
        }
    }

    public void startOta() {
        DeviceBean device = TuyaCloud.get().device(devId);
        boolean started = false;
        for (UpgradeInfoBean info : device == null ? new ArrayList<UpgradeInfoBean>() : device.getOtaInfo()) {
            if (info.getUpgradeStatus() != 1) continue;
            started = true;
            info.setUpgradeStatus(2);
            // Progress goes from 0 to 100 in steps of 20, posted 10 ms per percent, so an update
            // ends after one second and onTimeout is never called; in the SDK, progress comes from
            // the device as it downloads and installs the firmware.
            for (int p = 0; p <= 100; p += 20) {
                int progress = p;
                TuyaCloud.postDelayed(() -> {
                    if (progress == 100) info.finish();
                    if (listener == null) return;
                    listener.onProgress(info.getType(), progress);
                    if (progress == 100) listener.onSuccess(info.getType());
                }, p * 10L);
            }
        }
        if (!started) {
            TuyaCloud.post(() -> {
                if (listener != null) listener.onFailure(0, "NO_UPGRADE", "No new firmware to install");
            });
        }
    }

    public void onDestroy() {
        listener = null;
    }
}
