// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.TuyaCloud;
import com.tuya.smart.home.sdk.bean.TransferDataBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The channel that streams device data (maps); the stand-in connects at once and carries what a device sends. */
public class ITuyaSingleTransfer {
    private final List<ITuyaTransferCallback> callbacks = new ArrayList<>();
    private final List<ITuyaDataCallback<TransferDataBean>> listeners = new ArrayList<>();
    private final Set<String> subscribed = new HashSet<>();
    private boolean connected;

    /**
     * Connects at once in this stub and never calls onConnectError, while the SDK's channel
     * connects over the network and can fail.
     */
    public void startConnect() {
        connected = true;
        TuyaCloud.post(() -> {
            if (connected) for (ITuyaTransferCallback c : new ArrayList<>(callbacks)) c.onConnectSuccess();
        });
    }

    public void stopConnect() {
        connected = false;
    }

    public void registerTransferCallback(ITuyaTransferCallback callback) {
        callbacks.add(callback);
    }

    public void unRegisterTransferCallback(ITuyaTransferCallback callback) {
        callbacks.remove(callback);
    }

    public void subscribeDevice(String devId) {
        subscribed.add(devId);
    }

    public void unSubscribeDevice(String devId) {
        subscribed.remove(devId);
    }

    public void registerTransferDataListener(ITuyaDataCallback<TransferDataBean> listener) {
        listeners.add(listener);
    }

    public void unRegisterTransferDataListener(ITuyaDataCallback<TransferDataBean> listener) {
        listeners.remove(listener);
    }

    /** Data a subscribed device sends. */
    public void deliver(String devId, byte[] data) {
        if (!connected || !subscribed.contains(devId)) return;
        for (ITuyaDataCallback<TransferDataBean> l : new ArrayList<>(listeners)) {
            TuyaCloud.post(() -> l.onSuccess(new TransferDataBean(devId, data)));
        }
    }
}
