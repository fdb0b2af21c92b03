/*
 * Watches a Bluetooth discovery scan for one device, given by address, whose name starts with a
 * fixed prefix. A found device must match both the prefix and the address and be unbonded; it is
 * then stored and posted as event 1026. When the scan ends, event 1027 carries the stored device,
 * or null if no match was seen.
 */
package com.norvato.robot.roadcast;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norvato.robot.util.EventBusUtils;

public class AsignBluetoothBroadcast extends BroadcastReceiver {
    private final String TAG = getClass().getSimpleName();
    private final static String TOOTH_NAME = "HW-BLE";
    /**
     * Compared case-insensitively with the found address after its colons are stripped, so
     * "AA:BB:CC:DD:EE:FF" must be given as "aabbccddeeff" or "AABBCCDDEEFF".
     */
    private String dveAddress;
    /**
     * Not cleared when a scan starts, so event 1027 may carry a match from an earlier scan by this
     * same receiver instance.
     */
    private BluetoothDevice device;

    public AsignBluetoothBroadcast(String dveAddress) {
        this.dveAddress = dveAddress;
        Log.i(TAG," 搜索指定设备   dveAddress =  "+this.dveAddress);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        switch (intent.getAction().toString()) {
            case BluetoothAdapter.ACTION_DISCOVERY_STARTED:  //开始扫描
                Log.i(TAG, "  搜索开始    ");
                break;
            case BluetoothDevice.ACTION_FOUND:   //获取到设备
                // This local shadows the field; the field is set only through this.device below.
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Devices that report no name are skipped, even when their address matches.
                if (device != null && device.getName() != null) {
                    int bondState = device.getBondState();
                    String deviceAddress = device.getAddress().replace(":","");

                    Log.i(TAG, "得到该设备    " +deviceAddress+" ,  dveAddress = " +dveAddress);
                    //只处理名称前缀和地址都匹配的设备
                    if (device.getName().startsWith(TOOTH_NAME)) {
                        if (dveAddress.equalsIgnoreCase(deviceAddress)){
                            // Only the unbonded case stores the device and posts an event; bonding
                            // or bonded matches are only logged.
                            if (bondState == BluetoothDevice.BOND_NONE) {
                                this.device = device;
                                EventBusUtils.sendEventMsg(1026,device);
                            } else if (bondState == BluetoothDevice.BOND_BONDING) {
                                Log.i(TAG, "  正在绑定    " + device.getName() + "    " + device.getAddress());
                            } else if (bondState == BluetoothDevice.BOND_BONDED) {
                                Log.i(TAG, "  已经绑定    " + device.getName() + "    " + device.getAddress());
                            }
                        }
                    }
                }
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:   //扫描结束
                Log.i(TAG, "  搜索结束    ");
                EventBusUtils.sendEventMsg(1027,this.device);
                break;
        }
    }
}
