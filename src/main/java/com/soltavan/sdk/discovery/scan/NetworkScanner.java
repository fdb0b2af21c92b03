/*
 * getDevices runs the whole exchange on a fresh UDP socket and blocks until it finishes. It sends
 * the network name, BSSID and password as JSON and waits up to 500 ms for a reply. Each new sender
 * is recorded as a device and reported to the callback. This repeats until enough devices answer,
 * the timeout passes or stop() is called; stop() closes the shared socket to break a blocked
 * receive.
 */
package com.soltavan.sdk.discovery.scan;

import android.content.Context;

import com.soltavan.sdk.discovery.DeviceCallback;
import com.soltavan.sdk.discovery.DiscoveredDevice;
import com.soltavan.sdk.discovery.DiscoveredDeviceImpl;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Quick config: sends the Wi-Fi name, BSSID and password as a JSON datagram to UDP port 7001
 * (broadcast, or the norvato.host setting) every half second, and collects the robots that answer
 * with their name, until enough have answered, the options' timeout passes or it is stopped. When
 * none answers, the list holds one device that is not local (not found).
 */
public class NetworkScanner {
    private static final int DEVICE_PORT = 7001;
    private final String ssid, bssid, password;
    private final ScanOptions options;
    private final boolean broadcast;
    /**
     * Volatile so a stop() from another thread is seen by the scanning loop and reaches the open
     * socket.
     */
    private volatile boolean cancelled;
    private volatile DatagramSocket socket;
    private DeviceCallback callback;

    public NetworkScanner(String ssid, String bssid, String password, Context context, ScanOptions options, boolean broadcast) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.password = password;
        this.options = options;
        this.broadcast = broadcast;
    }

    public void setCallback(DeviceCallback callback) {
        this.callback = callback;
    }

    /**
     * Waits for the first answer; if none comes, the not-found placeholder is returned.
     */
    public DiscoveredDevice nextDevice() {
        List<DiscoveredDevice> devices = getDevices(1);
        return devices.isEmpty() ? null : devices.get(0);
    }

    public List<DiscoveredDevice> getDevices(int count) {
        List<DiscoveredDevice> devices = new ArrayList<>();
        // The deadline is fixed once at the start; the default options allow 60 seconds.
        long end = System.currentTimeMillis() + options.getTimeoutMillis();
        try (DatagramSocket s = new DatagramSocket()) {
            socket = s;
            s.setBroadcast(broadcast);
            // With no reply, the loop wakes every 500 ms to resend and recheck cancel and
            // deadline; a reply starts the next send at once.
            s.setSoTimeout(500);
            byte[] config = new JSONObject().put("ssid", ssid).put("bssid", bssid).put("password", password)
                    .toString().getBytes(StandardCharsets.UTF_8);
            // setBroadcast above lets the default broadcast address be used; the property can aim
            // the packets at one host.
            InetAddress target = InetAddress.getByName(System.getProperty("norvato.host", "255.255.255.255"));
            // Replies longer than 512 bytes are truncated to fit the buffer.
            byte[] buffer = new byte[512];
            while (!cancelled && devices.size() < count && System.currentTimeMillis() < end) {
                s.send(new DatagramPacket(config, config.length, target, DEVICE_PORT));
                try {
                    DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                    s.receive(reply);
                    String name = new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8).trim();
                    // The config is resent every round, so a robot that answers again is skipped
                    // by its address.
                    if (contains(devices, reply.getAddress())) {
                        continue;
                    }
                    DiscoveredDevice device = new DiscoveredDeviceImpl(true, name, reply.getAddress());
                    devices.add(device);
                    // Called on whatever thread runs getDevices.
                    if (callback != null) {
                        callback.onDeviceFound(device);
                    }
                } catch (SocketTimeoutException ignored) {
                }
            }
        } catch (Exception e) {
            // Closing the socket in stop() makes receive throw, and that case stays silent;
            // devices found before any error are still returned.
            if (!cancelled) {
                e.printStackTrace();
            }
        }
        if (devices.isEmpty()) {
            devices.add(new DiscoveredDeviceImpl(false, null, null));
        }
        return devices;
    }

    private static boolean contains(List<DiscoveredDevice> devices, InetAddress address) {
        for (DiscoveredDevice device : devices) {
            if (device.getAddress().equals(address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The flag is set before closing, so the resulting exception is recognised as a cancel.
     */
    public void stop() {
        cancelled = true;
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
