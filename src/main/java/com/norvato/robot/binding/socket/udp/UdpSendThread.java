/*
 * Sends one datagram for each started thread. The caller passes in a shared DatagramSocket, sets
 * the target IP and the bytes, then starts the thread. run resolves the host and sends the packet.
 * Any failure is logged at debug level and dropped without a retry, and the socket stays open for
 * its owner.
 */
package com.norvato.robot.binding.socket.udp;

import com.norvato.robot.util.Constant;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 向机器人的 UDP 端口发送一条报文
 */
public class UdpSendThread extends Thread {
    private static final int ROBOT_PORT = 7913;
    private final DatagramSocket datagramSocket;
    private String robotIp;
    private byte[] msgBytes;

    public UdpSendThread(DatagramSocket datagramSocket) {
        this.datagramSocket = datagramSocket;
    }

    public void setRobotIp(String robotIp) {
        this.robotIp = robotIp;
    }

    /**
     * Must be set before start, because run reads msgBytes.length.
     */
    public void setMsgBytes(byte[] msgBytes) {
        this.msgBytes = msgBytes;
    }

    @Override
    public void run() {
        // norvato.host 指向本机时发往本机
        String host = System.getProperty("norvato.host");
        try {
            InetAddress address = InetAddress.getByName(host == null ? robotIp : host);
            datagramSocket.send(new DatagramPacket(msgBytes, msgBytes.length, address, ROBOT_PORT));
        } catch (IOException e) {
            Constant.ldsBindLogger.debug("UdpSendThread send fail {}", e.getMessage());
        }
    }
}
