/*
 * Contract for finding devices on a network one at a time, in batches or by callback, with calls
 * to stop the scan and to check whether it was cancelled.
 */
package com.soltavan.sdk.discovery;

import java.util.List;

public interface DeviceScanner {

    DiscoveredDevice nextDevice() throws RuntimeException;
    List<DiscoveredDevice> getDevices(int count) throws RuntimeException;
    void setCallback(DeviceCallback callback);
    void stop();
    boolean isCancelled();
}
