/*
 * Links each Wi-Fi security type to a string resource id for display. OTHER reuses the same
 * resource as NONE.
 */
package com.soltavan.sdk.constants;

import com.soltavan.sdk.manager.loginmanager.R;

public enum WifiType {
    NONE(R.string.wifiType_none), WEP(R.string.wifiType_wep), WPA(R.string.wifiType_wpa), OTHER(
            R.string.wifiType_none);

    WifiType(int ResId) {
        this.resId = ResId;
    }

    public int resId;
}
