/*
 * Callback through which a scanner reports a device it has found.
 */
package com.soltavan.sdk.discovery;

public interface DeviceCallback {
    public void onDeviceFound(DiscoveredDevice device);
}
