/*
 * Wi-Fi provisioning over one UDP socket with a 5 s receive timeout, driven by an Android Handler.
 * sendUdp sends the setSta payload and starts UdpReceiveThread. That thread posts a code 1 Message
 * holding the next command text for each ok reply, and the handler sends it on the same socket
 * through sendCmd. Once applyCfg is acknowledged, the thread posts code 2 with the serial number,
 * and the handler fires event 1036 and closes the socket. Every send runs on a new UdpSendThread.
 */
package com.norvato.robot.binding.socket.udp;

import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;

import io.netty.util.CharsetUtil;

import java.net.DatagramSocket;
import java.net.SocketException;

public class LdsUdpClient {

    /**
     * Message.what values shared with UdpReceiveThread: 1 means send the carried command text, 2
     * means provisioning finished.
     */
    public static int UDP_HANDLER_CODE = 1;

    public static int UDP_HANDLER_CODE_OVER = 2;

    private String apName;

    private String apPwd;

    private String robotIp;

    private DatagramSocket datagramSocket;

    private UdpReceiveThread receiveThread;

    /**
     * Created during field initialization with the no-argument Handler constructor, so the client
     * must be built on a thread that has a Looper, and messages are handled on that thread.
     */
    Handler handler = new UdpHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * username and url are not kept here; they go only to the receive thread, which puts them into
     * the setID and setUrl commands. If the socket cannot be created, both socket and thread stay
     * null.
     */
    public LdsUdpClient(String apName, String apPwd, String username, String url, String robotIp) {
        this.apName = apName;
        this.apPwd = apPwd;
        this.robotIp = robotIp;
        try {
            datagramSocket = new DatagramSocket();
            // A receive that waits longer than 5 s throws inside UdpReceiveThread, which ends that
            // thread and closes the socket.
            datagramSocket.setSoTimeout(5000);
            receiveThread = new UdpReceiveThread(handler, datagramSocket);
            receiveThread.setServerUrl(url);
            receiveThread.setUsername(username);
        }catch (SocketException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Called from the handler after completion, and setting last stops the receive loop at its
     * next check.
     */
    private void close () {
        if (datagramSocket != null) {
            datagramSocket.disconnect();
            datagramSocket.close();
        }
        if (receiveThread != null) {
            receiveThread.last = true;
        }
    }

    /**
     * Call this only once per client, because a second call would start the same receive thread
     * again, and Thread.start then throws IllegalThreadStateException.
     */
    public void sendUdp(WifiManager wifiManager) {
        CMDSetSta cmdSetSta = new CMDSetSta();
        cmdSetSta.setStaName(this.apName);
        cmdSetSta.setStaPwd(this.apPwd);
        String msg = JSON.toJSONString(cmdSetSta);
        byte[] msgBytes= msg.getBytes(CharsetUtil.UTF_8);
        UdpSendThread udpSendThread = new UdpSendThread(datagramSocket);
        udpSendThread.setRobotIp(robotIp);
        udpSendThread.setMsgBytes(msgBytes);
        udpSendThread.start();
        if (receiveThread != null) {
            receiveThread.start();
        }
        // 日志中隐藏wifi密码
        Constant.ldsBindLogger.debug("第二步 >>>> 发送UDP msg = {} , robotIp = {}",
                msg.replaceAll("\"staPwd\":\"(?:[^\"\\\\]|\\\\.)*\"", "\"staPwd\":\"***\""), robotIp);
    }

    /**
     * Sends one command from the receive thread's chain. No retry or timeout handling happens
     * here.
     */
    private void sendCmd (String str) {
        Constant.ldsBindLogger.debug("第二步 >>>> 发送UDP报文 msg = {}", str);
        byte[] msgBytes = str.getBytes(CharsetUtil.UTF_8);
        UdpSendThread udpSendThread = new UdpSendThread(datagramSocket);
        udpSendThread.setRobotIp(robotIp);
        udpSendThread.setMsgBytes(msgBytes);
        udpSendThread.start();
    }

    public static class UdpHandler extends Handler {

        private LdsUdpClient client;

        public UdpHandler(LdsUdpClient client) {
            this.client = client;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For code 1, obj is the next command JSON. For code 2, obj is the serial number,
            // which is forwarded as event 1036 before the socket is closed.
            if (msg.what == UDP_HANDLER_CODE) {
                String  str = (String)msg.obj;
                client.sendCmd(str);
            } else if (msg.what == UDP_HANDLER_CODE_OVER) {
                EventBusUtils.sendEventMsg(1036, (String)msg.obj);
                client.close();
            }
        }
    }
}
