/*
 * Sorts Wi-Fi scan results strongest signal first, breaking equal levels by lexicographic SSID
 * order.
 */
package com.soltavan.sdk.utils;

import android.net.wifi.ScanResult;

import java.util.Comparator;

final class ScanResultComparator implements Comparator<ScanResult> {

    @Override
    public int compare(ScanResult lhs, ScanResult rhs) {
        if (lhs.level > rhs.level) {
            return -1;
        } else if (lhs.level < rhs.level) {
            return 1;
        }

        return lhs.SSID.compareTo(rhs.SSID);
    }
}
