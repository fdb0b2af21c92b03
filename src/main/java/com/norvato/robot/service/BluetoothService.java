/*
 * Connects to one Bluetooth Low Energy peripheral, finds its write and notify characteristics, and
 * carries hex-string commands and replies between the app and the device. A caller binds, gets the
 * instance through LocalBinder and calls connect. The GATT callback then fills the two static
 * lists during service discovery and posts event 1002. After that, sendOrder writes through the
 * first entry of each list. Replies arrive as notifications, are turned back into hex and are
 * posted under the type of the most recent command, except one fixed value, which is posted as
 * unbind.
 */
package com.norvato.robot.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothService extends Service {

    private final String TAG = this.getClass().getSimpleName();
    private BluetoothDevice device;
    /**
     * Holds zero or one entry: onServicesDiscovered clears it before adding its GATT, and the
     * disconnect branch of the callback empties it.
     */
    public static List<BluetoothGatt> bluetoothGattList = new ArrayList<>();

    /**
     * Matched against UUID.toString(), which is lower case, so these strings must stay lower case.
     */
    private static final String TOOTHBRUSH_SERVICE = "49535343-fe7d-4ae5-8fa9-9fafd205e455";
    private static final String TOOTHBRUSH_SERVICE_NOTIFY = "49535343-1e4d-4bd9-ba61-23c647249616";
    private static final String TOOTHBRUSH_SERVICE_WRITE = "49535343-8841-43f4-a8d4-ecbe34729bb3";
    /**
     * Standard Client Characteristic Configuration descriptor; writing it makes the peripheral
     * start or stop notifying.
     */
    private static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
    /**
     * disconnectPeripheral clears this, and connect sets it back to true.
     * While it is false, a disconnect does not post event 1056.
     */
    private boolean isReconnect = true;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Every client gets the same LocalBinder and reaches this instance directly through
     * getService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind ------------------");
        return super.onUnbind(intent);
    }


    /**
     * Returns true once the request is issued; the outcome arrives later in mGattCallback. A null
     * device returns false and leaves all state unchanged.
     */
    public boolean connect(BluetoothDevice device) {
        if (device == null) {
            Constant.bluetoothLogger.debug("开始连接蓝牙设备，SN(MAC) = {}，蓝牙设备已经关闭。" , device);
            return false;
        }

        this.device = device;
        isReconnect = true;
        device.connectGatt(this, false, mGattCallback);
        Constant.bluetoothLogger.debug("开始连接蓝牙设备，SN(MAC) = {}，尝试连接蓝牙信号。。。。。。" , device.getAddress());
        return true;
    }


    /**
     * The flag is cleared before disconnecting so that the resulting callback sees it. Each GATT
     * is disconnected and closed here, but the lists themselves are not emptied.
     */
    public void disconnectPeripheral() {
        isReconnect = false;
        if (!Utils.isListEmpty(bluetoothGattList)) {
            for (BluetoothGatt bluetoothGatt : bluetoothGattList) {
                Log.e("disconnectPeripheral", "断开，mac=" + bluetoothGatt.getDevice().getAddress());
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
            }
        }
    }

    /**
     * sendOrder requires this list and bluetoothGattList to both be non-empty, and it uses entry 0
     * of each.
     */
    public static List<BluetoothGattCharacteristic> writeCharacteristicList = new ArrayList<>();
    /**
     * Most recent command type; every reply other than the unbind value is posted under it,
     * whatever command produced that reply.
     */
    private String searchType = "";

    /******* 发送蓝牙的命令 ******************/
    public void sendOrder(String value, String type) {

        if (!Utils.isListEmpty(bluetoothGattList) && !Utils.isListEmpty(writeCharacteristicList)) {
            searchType = type;
            byte[] resultTemp = hexStringToBytes(value);
            Log.e(type, "发送命令：" + value);
            writeCharacteristicList.get(0).setValue(resultTemp);
            bluetoothGattList.get(0).writeCharacteristic(writeCharacteristicList.get(0));

        }
    }

    /**
     * Reads two characters per byte after upper-casing, so "0a" and "0A" both give 0x0A. An odd
     * trailing character is dropped by the integer division, so "1f2" gives only 0x1F. Null or
     * empty input returns null.
     */
    public byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;

        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The high digit fills the top nibble: '1','F' gives 1<<4 | 15 = 31 = 0x1F.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }


    /**
     * Works in two steps: the local stack first routes the characteristic's notifications to this
     * callback, then the descriptor write asks the peripheral to send them. Returns false at the
     * first step that fails, including when the characteristic has no such descriptor. True only
     * means the write was started.
     */
    public boolean enableNotification(final boolean isTurnOn, BluetoothGattCharacteristic characteristic, BluetoothGatt bluetoothGatt) {
        if (bluetoothGatt == null || characteristic == null)
            return false;
        if (!bluetoothGatt.setCharacteristicNotification(characteristic, isTurnOn))
            return false;
        BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString(BluetoothService.CLIENT_CHARACTERISTIC_CONFIG));
        if (clientConfig == null)
            return false;
        if (isTurnOn) {
            clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
        return bluetoothGatt.writeDescriptor(clientConfig);
    }


    private String data;
    public BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            // The lists are filled only when discovery reports back in onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                boolean b = gatt.discoverServices();
                Constant.bluetoothLogger.debug("开始连接蓝牙设备，蓝牙设备响应连接成功， MAC = {},寻找改设备的services" , b);
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                Constant.bluetoothLogger.debug("断开与蓝牙设备的连接， MAC = {}，发送广播通知蓝牙连接已经断开" , gatt.getDevice().getAddress());
                // Emptying both lists makes sendOrder a no-op until a new discovery succeeds.
                gatt.close();
                bluetoothGattList.clear();
                writeCharacteristicList.clear();
                if (isReconnect) {
                    EventBusUtils.sendEventMsg(1056);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {

            // This GATT replaces any earlier entry, so sendOrder targets the newest connection.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                bluetoothGattList.clear();
                writeCharacteristicList.clear();
                bluetoothGattList.add(gatt);
                Constant.bluetoothLogger.debug("搜索蓝牙设备的服务， MAC = {}， 找到服务了" , gatt.getDevice().getAddress());
                List<BluetoothGattService> gattServicesList = gatt.getServices();
                for (BluetoothGattService gattService : gattServicesList) {
                    String uuidService = gattService.getUuid().toString();
                    Constant.bluetoothLogger.debug("搜索蓝牙设备的服务， MAC = {}， 服务的uuid={}" , gatt.getDevice().getAddress() , uuidService);
                    if (TOOTHBRUSH_SERVICE.equals(uuidService)) {
                        Constant.bluetoothLogger.debug("搜索蓝牙设备的服务， MAC = {}， 服务的uuid={}，找到想要的结果" ,
                                gatt.getDevice().getAddress() , uuidService);
                        List<BluetoothGattCharacteristic> gattCharacteristicsList = gattService.getCharacteristics();
                        for (BluetoothGattCharacteristic characteristic : gattCharacteristicsList) {
                            UUID uuidCharac = characteristic.getUuid();
                            Constant.bluetoothLogger.debug("搜索蓝牙设备的服务， MAC = {}， 服务的uuid={}，特性的uuid={}" ,
                                    gatt.getDevice().getAddress() , uuidService , uuidCharac);
                            if (TOOTHBRUSH_SERVICE_WRITE.equals(uuidCharac.toString())) {
                                enableNotification(true, characteristic, gatt);
                                writeCharacteristicList.add(characteristic);
                                Constant.bluetoothLogger.debug("搜索蓝牙设备的服务， MAC = {}， 服务的uuid={}，特性的uuid={}" +
                                        "，找到第二个服务" , gatt.getDevice().getAddress() , uuidService , uuidCharac);
                            } else if (TOOTHBRUSH_SERVICE_NOTIFY.equals(uuidCharac.toString())) {
                                // The notify characteristic is enabled and read once but not
                                // stored; its updates reach onCharacteristicChanged.
                                enableNotification(true, characteristic, gatt);
                                gatt.readCharacteristic(characteristic);//调用此方法会发生一次onCharacteristicRead
                                Constant.bluetoothLogger.debug("搜索蓝牙设备的服务， MAC = {}， 服务的uuid={}，" +
                                        "特性的uuid={}，找到第一个服务，发送事件：EVENT_BLUETOOTH_BINDING_SUCCESS" , gatt.getDevice().getAddress()
                                        , uuidService , uuidCharac);
                            }
                        }

                        // 1002 is posted only if a write characteristic was stored, so a device
                        // without one never produces this event.
                        if (!Utils.isListEmpty(writeCharacteristicList)) {
                            Constant.bluetoothLogger.debug("搜索蓝牙设备的服务， MAC = {}， 写数据特性writeCharacteristicList" ,
                                    writeCharacteristicList.get(0).getUuid());
                            //绑定成功
                            EventBusUtils.sendEventMsg(1002);
                        }
                    }
                }

            } else {
                Constant.bluetoothLogger.debug("搜索蓝牙设备的服务， MAC = {}， 未找到服务" , gatt.getDevice().getAddress());
                // Disconnecting leads to the disconnect branch above, which posts 1056 unless
                // disconnectPeripheral cleared the flag.
                gatt.disconnect();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The hex is lower case and the unbind constant has no letters, so the exact equals
            // check matches it.
            data = bytesToHexString(characteristic.getValue());
            Constant.bluetoothLogger.debug("蓝牙设备的响应0： {}，" +
                    "广播事件：unbind" ,data);
            if ("524300".equals(data)){
                EventBusUtils.sendBlueToothEventMsg("unbind", data);
                Constant.bluetoothLogger.debug("蓝牙设备的响应1： {}，" +
                        "广播事件：unbind" ,data);
            } else {
                EventBusUtils.sendBlueToothEventMsg(searchType, data);
                Constant.bluetoothLogger.debug("蓝牙设备的响应2： {}，" +
                        "广播事件：{}" ,data,searchType);
            }
        }
    };

    /**
     * Null or empty input returns null, which is then posted as the event data. Each byte is
     * masked to 0–255 and padded to two digits, so 0x0A gives "0a" and -1 gives "ff".
     */
    public String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Hands out this service object itself, so it only works for clients in the same process.
     */
    public class LocalBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    private IBinder mBinder = new BluetoothService.LocalBinder();

}
