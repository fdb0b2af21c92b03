// Stands in for the toothbrush itself: an "HW-BLE" Bluetooth device that classic discovery finds and
// whose GATT characteristic answers the hex ASCII commands of util/SendCommandTool, played through
// Robolectric's Bluetooth shadows (register it with @Config(shadows = ToothbrushStandIn.class)); while
// a GATT link to it is open it doesn't advertise, so discovery leaves it out.
// It keeps its brushing records (newest first), head use time, mode and settings in memory.
package com.norvato.robot.activity.toothbrush;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

@Implements(BluetoothAdapter.class)
public class ToothbrushStandIn extends ShadowBluetoothAdapter {

    static final String MAC = "AA:BB:CC:11:22:33";
    /** Whether the brush is switched on and in reach. */
    static boolean present = true;
    /** Records, newest first: {yy, MM, dd, HH, seconds, mode}. */
    static final List<int[]> RECORDS = new ArrayList<>();
    static int mode = 4, headSeconds = 3600;
    /** Y/N settings by letter: F splash guard, W wait mode, V voice. */
    static final Map<Character, Character> SETTINGS = new HashMap<>();
    static char language = 1;

    @Implementation
    protected boolean startDiscovery() {
        super.startDiscovery();
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED)));
        if (present && !linked()) {
            main.postDelayed(() -> broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device())), 500);
        }
        main.postDelayed(() -> {
            cancelDiscovery();
            broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        }, 2000);
        return true;
    }

    /** A connected brush doesn't advertise: discovery misses it while a GATT link to it is open. */
    private static boolean linked() {
        for (BluetoothGatt gatt : shadowOf(device()).getBluetoothGatts()) {
            if (shadowOf(gatt).isConnected()) return true;
        }
        return false;
    }

    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    static BluetoothDevice device() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName("HW-BLE-T1");
        shadow.setGattConnectionInterceptor(ToothbrushStandIn::connected);
        return device;
    }

    private static void connected(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = characteristic("49535343-8841-43f4-a8d4-ecbe34729bb3");
        BluetoothGattCharacteristic notify = characteristic("49535343-1e4d-4bd9-ba61-23c647249616");
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        BluetoothGattCallback app = shadow.getGattCallback();
        Handler main = new Handler(Looper.getMainLooper());
        // Like Android, the link's callbacks arrive later, not inside the call that caused them.
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                main.post(() -> app.onConnectionStateChange(g, status, state));
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                main.post(() -> app.onServicesDiscovered(g, status));
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                String reply = answer(new String(c.getValue(), java.nio.charset.StandardCharsets.ISO_8859_1));
                main.post(() -> {
                    notify.setValue(reply.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
                    app.onCharacteristicChanged(g, notify);
                });
            }
        });
        shadow.notifyConnection(MAC);
    }

    private static BluetoothGattCharacteristic characteristic(String uuid) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
        c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    /** The reply to one command (bytes as chars): the opcode, then binary values or ASCII settings. */
    static String answer(String command) {
        String op = command.substring(0, 2);
        if ("FWV".indexOf(op.charAt(1)) >= 0) { // splash guard, wait mode, voice: Y or N
            if (op.charAt(0) == 'S') SETTINGS.put(op.charAt(1), command.charAt(2));
            return op + SETTINGS.get(op.charAt(1));
        }
        switch (op) {
            case "RB": // battery voltage /100, high byte * 256 + low byte
                return "RB\0" + (char) 1 + (char) 164;
            case "RM":
                return "RM" + (char) mode;
            case "SM":
                mode = command.charAt(2);
                return "SM\0";
            case "RT": // head use in seconds, records kept
                return "RT" + (char) (headSeconds >> 8) + (char) (headSeconds & 0xff) + '\0' + (char) RECORDS.size();
            case "RD":
            case "DD":
                int index = command.charAt(2);
                int[] r = index < RECORDS.size() ? RECORDS.get(index) : new int[6];
                return op + (char) r[0] + (char) r[1] + (char) r[2] + (char) r[4] + (char) RECORDS.size() + (char) r[5] + (char) r[3];
            case "ST":
                headSeconds = 0;
                return "ST\0";
            case "SL":
                language = command.charAt(2);
                return "SL\0";
            case "RL":
                return "RL" + language;
            default: // SD sync time, others: acknowledged
                return op + '\0';
        }
    }
}
