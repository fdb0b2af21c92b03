/*
 * Joins open networks found in a scan, joins a network from deployment details, and shows dialogs
 * that send the user to Wi-Fi or location settings. Each join adds a WifiConfiguration with the
 * SSID in double quotes. It then searches the configured networks for a quoted or bare SSID match
 * and enables the first one found.
 */
package com.soltavan.sdk.utils;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.soltavan.sdk.constants.WifiType;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.SmarkDeployBean;
import com.soltavan.sdk.view.CustomDialog2;

import java.util.List;

public class WifiConnector {

    /**
     * Makes two passes over the list. The first takes open networks that pass
     * WifiUtils.is24GhzBand and RobotStatusUtils.isSmartDevice with robotWifiName; the second
     * replaces the name check with isRobotDeviceName. A match in the first pass wins. The result
     * is true once a network is enabled, and false for a null list or when nothing matched.
     */
    public static boolean connectToScanResults(List<ScanResult> list, WifiManager wifiManager, String robotWifiName) {
        boolean keyPresent = false;
        if (list == null) {
            return false;
        }

        for (ScanResult scanResult : list) {
            if (WifiUtils.is24GhzBand(scanResult)) {
                WifiType type = WifiUtils.getSecurityType(scanResult);
                if (type == WifiType.NONE) {
                    if (RobotStatusUtils.isSmartDevice(robotWifiName, scanResult.SSID)) {
                        WifiConfiguration config = new WifiConfiguration();
                        // Open networks use key management NONE, and the SSID is wrapped in quotes
                        // so the platform treats it as a text name.
                        config.SSID = "\"" + scanResult.SSID + "\"";
                        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                        wifiManager.addNetwork(config);
                        List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
                        // A null configured list ends the whole search at once, skipping any
                        // remaining candidates.
                        if (wifiConfigurations == null) {
                            return false;
                        }
                        for (WifiConfiguration configuration : wifiConfigurations) {
                            // Both forms are compared because a configured SSID may be stored with
                            // or without quotes; passing true to enableNetwork disables the other
                            // configured networks.
                            if (("\"" + scanResult.SSID + "\"").equals(configuration.SSID) || ("" + scanResult.SSID).equals(configuration.SSID)) {
                                wifiManager.enableNetwork(configuration.networkId, true);
                                keyPresent = true;
                                break;
                            }
                        }
                        // With no matching configured entry, the loop moves on to the next
                        // candidate, and the network added above is not removed here.
                        if (keyPresent) {
                            return keyPresent;
                        }
                    }
                }
            }
        }

        // Same steps as the first pass; the name check is the only difference.
        for (ScanResult scanResult : list) {
            if (WifiUtils.is24GhzBand(scanResult)) {
                WifiType type = WifiUtils.getSecurityType(scanResult);
                if (type == WifiType.NONE) {
                    if (RobotStatusUtils.isRobotDeviceName(scanResult.SSID)) {
                        WifiConfiguration config = new WifiConfiguration();
                        config.SSID = "\"" + scanResult.SSID + "\"";
                        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                        wifiManager.addNetwork(config);
                        List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
                        if (wifiConfigurations == null) {
                            return false;
                        }
                        for (WifiConfiguration configuration : wifiConfigurations) {
                            if (("\"" + scanResult.SSID + "\"").equals(configuration.SSID) || ("" + scanResult.SSID).equals(configuration.SSID)) {
                                wifiManager.enableNetwork(configuration.networkId, true);
                                keyPresent = true;
                                break;
                            }
                        }
                        if (keyPresent) {
                            return keyPresent;
                        }
                    }
                }
            }
        }
        return keyPresent;
    }

    /**
     * The left button is wired to finish the activity, and the right one opens Wi-Fi settings with
     * the given request code.
     */
    public static void showWifiDialog(Activity activity, CustomDialog2 formDialog,
                                      int wifiSettignsRequestCode) {
        formDialog.setMessage(activity.getString(R.string.dialog_title_wifi))
                .setLeftButtonDismiss(activity.getString(R.string.cancel),
                        new WifiDialogCancelListener(activity))
                .setRightButton(activity.getString(R.string.dialog_open),
                        new WifiSettingsClickListener(activity, wifiSettignsRequestCode))
                .show();
    }

    /**
     * Same as showWifiDialog, except that the right button opens location settings.
     */
    public static void showLocationDialog(Activity activity, CustomDialog2 formDialog,
                                          int locationSettignsRequestCode) {
        formDialog.setMessage(activity.getString(R.string.dialog_title_location))
                .setLeftButtonDismiss(activity.getString(R.string.cancel),
                        new LocationDialogCancelListener(activity))
                .setRightButton(activity.getString(R.string.dialog_open),
                        new LocationSettingsClickListener(activity, locationSettignsRequestCode))
                .show();
    }

    public static void connectDeployedNetwork(SmarkDeployBean networkInfo, WifiManager wifiManager) {
        // A null networkInfo throws here; an empty SSID ends the call before anything is added.
        if (TextUtils.isEmpty(networkInfo.ssid)) {
            return;
        }

        WifiConfiguration configuration = new WifiConfiguration();
        configuration.SSID = "\"" + networkInfo.ssid + "\"";
        // WPA uses the password as a quoted pre-shared key. WEP puts it in key slot 0 with the
        // WEP40 group cipher and key management NONE. Any other type is set up as an open network.
        if (networkInfo.wifiType == WifiType.WPA) {
            configuration.preSharedKey = "\"" + networkInfo.pas + "\"";
        } else if (networkInfo.wifiType == WifiType.WEP) {
            configuration.wepKeys[0] = "\"" + networkInfo.pas + "\"";
            configuration.wepTxKeyIndex = 0;
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        } else {
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }


        wifiManager.addNetwork(configuration);
        List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
        if (wifiConfigurations == null) {
            return;
        }
        for (WifiConfiguration configuration1 : wifiConfigurations) {
            // Only the first entry matching the quoted or bare SSID is enabled, and enabling it
            // disables the other configured networks.
            if (("\"" + networkInfo.ssid + "\"").equals(configuration1.SSID) || networkInfo.ssid.equals(configuration1.SSID)) {
                wifiManager.enableNetwork(configuration1.networkId, true);
                break;
            }
        }
    }
}
