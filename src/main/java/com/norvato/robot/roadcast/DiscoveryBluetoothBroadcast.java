/*
 * Collects, over one discovery scan, the unbonded devices whose name starts with a fixed prefix.
 * The list is emptied when a scan starts. It grows as matching devices are found and is posted as
 * event 1006 on each match. When the scan ends it is posted as event 1025.
 */
package com.norvato.robot.roadcast;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norvato.robot.util.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 监听发现蓝牙设备
 */

public class DiscoveryBluetoothBroadcast extends BroadcastReceiver {
    private final String TAG = getClass().getSimpleName();
    private final static String TOOTH_NAME = "HW-BLE";
    /**
     * The same list object is passed in every event, so subscribers hold a live reference that
     * later finds and the next scan's clear() will change.
     */
    private List<BluetoothDevice> bluetoothDeviceList = new ArrayList<BluetoothDevice>();

    @Override
    public void onReceive(Context context, Intent intent) {

        switch (intent.getAction().toString()) {
            case BluetoothAdapter.ACTION_DISCOVERY_STARTED:  //开始扫描
                Log.i(TAG, "  搜索开始    ");
                // Clears results from any earlier scan, so each scan reports only what it found.
                bluetoothDeviceList.clear();
                break;
            case BluetoothDevice.ACTION_FOUND:   //获取到设备
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && device.getName() != null) {
                    int bondState = device.getBondState();

                    Log.i(TAG, "  发现设备    " + device.getName() + "    " + device.getAddress());
                    //只处理指定名称前缀的设备
                    if (device.getName().startsWith(TOOTH_NAME)) {

                        if (bondState == BluetoothDevice.BOND_NONE) {
                            // BluetoothDevice equality compares addresses, so a device reported
                            // twice in one scan is stored once.
                            if (!bluetoothDeviceList.contains(device)) {
                                bluetoothDeviceList.add(device);
                            }

                            // Posted on every matching find, including repeats, so subscribers may
                            // get the same list contents more than once.
                            EventBusUtils.sendEventMsg(1006,bluetoothDeviceList);
                        } else if (bondState == BluetoothDevice.BOND_BONDING) {
                            Log.i(TAG, "  正在绑定    " + device.getName() + "    " + device.getAddress());
                        } else if (bondState == BluetoothDevice.BOND_BONDED) {
                            Log.i(TAG, "  已经绑定    " + device.getName() + "    " + device.getAddress());
                        }
                    }
                }
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:   //扫描结束
                Log.i(TAG, "  搜索结束    ");
                // The final list; it is empty if no unbonded prefixed device was found.
                EventBusUtils.sendEventMsg(1025,bluetoothDeviceList);

                break;
        }
    }
}
