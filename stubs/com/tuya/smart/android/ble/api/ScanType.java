// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.android.ble.api;

public enum ScanType {
    SINGLE
}
