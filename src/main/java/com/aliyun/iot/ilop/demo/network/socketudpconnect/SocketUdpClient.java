/*
 * Sends text packets over UDP, using a new background thread for each call. One DatagramSocket is
 * created on first use and shared until disconnect closes it.
 */
package com.aliyun.iot.ilop.demo.network.socketudpconnect;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/** Sends command packets to the robot over UDP, for direct remote control. */
public class SocketUdpClient {
    private DatagramSocket socket;

    public void send(String packet, String ip, int port) {
        new Thread(() -> {
            try {
                // Locking on this makes concurrent sends create only one socket, and keeps
                // creation from overlapping disconnect.
                synchronized (this) {
                    if (socket == null) {
                        socket = new DatagramSocket();
                    }
                }
                byte[] data = packet.getBytes(StandardCharsets.UTF_8);
                // When the system property norvato.host is set, it replaces the given address.
                String host = System.getProperty("norvato.host", ip);
                socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
            } catch (Exception e) {
                // Errors are only printed, so the caller never learns that a send failed.
                e.printStackTrace();
            }
        }).start();
    }

    public synchronized void disconnect() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
