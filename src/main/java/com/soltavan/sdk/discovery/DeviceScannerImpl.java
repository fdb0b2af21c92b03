/*
 * Implements DeviceScanner by delegating every call to a NetworkScanner built in the constructor
 * from the given SSID, BSSID, password and context, plus this instance's ScanOptions store. The
 * constructors that take a threadCount set it on the store before the scanner is built. Only
 * getDevices changes its argument before passing it on.
 */
package com.soltavan.sdk.discovery;

import android.content.Context;

import com.soltavan.sdk.discovery.scan.DefaultScanOptions;
import com.soltavan.sdk.discovery.scan.ScanOptions;
import com.soltavan.sdk.discovery.scan.NetworkScanner;

import java.util.List;

public class DeviceScannerImpl implements DeviceScanner {

    /**
     * Field initializers run before the constructor bodies, so store already exists when
     * setThreadCount is called. Each instance gets its own options object.
     */
    private ScanOptions store = new DefaultScanOptions();
    public NetworkScanner scanner;

    public DeviceScannerImpl(String ssid, String bssid, String password, Context context) {
        scanner = new NetworkScanner(ssid, bssid, password, context, store, true);
    }

    /**
     * essid is not used. This builds the same scanner as the four-argument constructor.
     */
    public DeviceScannerImpl(String ssid, String bssid, String password, boolean essid, Context context) {
        this(ssid, bssid, password, context);
    }

    public DeviceScannerImpl(String ssid, String bssid, String password, int threadCount, Context context) {
        // The count is written before NetworkScanner receives the store, so the scanner is handed
        // options that already carry it.
        store.setThreadCount(threadCount);
        scanner = new NetworkScanner(ssid, bssid, password, context, store, true);
    }

    /**
     * lan is not used. The call goes to the threadCount constructor.
     */
    public DeviceScannerImpl(String ssid, String bssid, String password, boolean lan, int threadCount, Context context) {
        this(ssid, bssid, password, threadCount, context);
    }

    @Override
    public DiscoveredDevice nextDevice() throws RuntimeException {
        return scanner.nextDevice();
    }

    @Override
    public void stop() {
        scanner.stop();
    }

    @Override
    public boolean isCancelled() {
        return scanner.isCancelled();
    }

    @Override
    public List<DiscoveredDevice> getDevices(int count)
            throws RuntimeException {
        // Zero or a negative count means no limit. For example, getDevices(0) asks the scanner for
        // up to Integer.MAX_VALUE devices.
        if(count <= 0){
            count = Integer.MAX_VALUE;
        }
        return scanner.getDevices(count);
    }

    @Override
    public void setCallback(DeviceCallback callback) {
        scanner.setCallback(callback);
    }
}
