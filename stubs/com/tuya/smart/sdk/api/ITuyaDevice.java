// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.sdk.api;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.Cookers;
import com.tuya.smart.home.sdk.Humidifiers;
import com.tuya.smart.home.sdk.TuyaCloud;
import com.tuya.smart.home.sdk.TuyaRobotFirmware;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ITuyaDevice {
    private final String devId;
    private IDevListener listener;

    public ITuyaDevice(String devId) {
        this.devId = devId;
    }

    public void registerDevListener(IDevListener listener) {
        unRegisterDevListener();
        this.listener = listener;
        synchronized (TuyaCloud.get()) {
            TuyaCloud.get().devListeners.computeIfAbsent(devId, k -> new ArrayList<>()).add(listener);
        }
    }

    public void unRegisterDevListener() {
        synchronized (TuyaCloud.get()) {
            List<IDevListener> list = TuyaCloud.get().devListeners.get(devId);
            if (list != null) list.remove(listener);
        }
        listener = null;
    }

    /** Sets the data points in dps (JSON, e.g. {"1":true}); every listener of the device hears them back. */
    public void publishDps(String dps, IResultCallback callback) {
        // Unlike the Tuya SDK, which sends the command to the real device, this stub writes the
        // data points straight into the in-memory DeviceBean and reports success.
        DeviceBean device = device(callback);
        if (device == null) return;
        Map<String, Object> set = JSON.parseObject(dps);
        Map<String, Object> values;
        synchronized (TuyaCloud.get()) {
            device.getDps().putAll(set);
            values = Cookers.react(device, set);
            TuyaCloud.get().log(devId, values);
        }
        TuyaCloud.post(callback::onSuccess);
        TuyaCloud.get().tell(devId, l -> l.onDpUpdate(devId, JSON.toJSONString(values)));
        TuyaRobotFirmware.answer(devId, device.getDps(), values);
        Humidifiers.answer(devId, values);
    }

    public void renameDevice(String name, IResultCallback callback) {
        DeviceBean device = device(callback);
        if (device == null) return;
        device.setName(name);
        TuyaCloud.post(callback::onSuccess);
        TuyaCloud.get().tell(devId, l -> l.onDevInfoUpdate(devId));
    }

    public void removeDevice(IResultCallback callback) {
        if (device(callback) == null) return;
        TuyaCloud.get().remove(devId);
        TuyaCloud.post(callback::onSuccess);
    }

    /** The device forgets its settings and leaves the home, like a removal. */
    public void resetFactory(IResultCallback callback) {
        removeDevice(callback);
    }

    private DeviceBean device(IResultCallback callback) {
        DeviceBean device = TuyaCloud.get().device(devId);
        if (device == null) TuyaCloud.post(() -> callback.onError("DEVICE_NOT_EXIST", "The device does not exist"));
        return device;
    }
}
