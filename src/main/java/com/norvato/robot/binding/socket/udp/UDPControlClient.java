/*
 * Sends motion commands to the robot over UDP. Each sendUdp call builds a Cmd21020 JSON message
 * with the fixed info type, pack id and control code plus the given speedV and speedW. It sends
 * the message as one datagram to robotIp:port from a new SendThread with its own short-lived
 * socket.
 */
package com.norvato.robot.binding.socket.udp;

import com.alibaba.fastjson.JSON;
import com.norvato.robot.bean.Cmd21020;

import io.netty.util.CharsetUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class UDPControlClient {

    private static final int INFOTYPE = 21020;
    private static final int PACKID = 0;
    private static final int CTRLCODE = 3013;

    private UDPMessage udpMessage;

    public UDPMessage getUdpMessage() {
        return udpMessage;
    }

    public void setUdpMessage(UDPMessage udpMessage) {
        this.udpMessage = udpMessage;
    }

    private String robotIp;

    private int port;

    public String getRobotIp() {
        return robotIp;
    }

    public void setRobotIp(String robotIp) {
        this.robotIp = robotIp;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Always set by the constructor and never started; sendUdp only checks that it is non-null.
     */
    private final SendThread sendThread;

    public UDPControlClient(String robotIp, int port) {
        this.robotIp = robotIp;
        this.port = port;
        sendThread = new SendThread();
    }

    /**
     * 设置发送UDP的信息
     */
    public String setUdpMsg(double speedV, double speedW) {

        Cmd21020 udpMessage = new Cmd21020();
        udpMessage.setInfoType(INFOTYPE);
        udpMessage.setPackId(PACKID);

        Cmd21020.DataBean dataBean = new Cmd21020.DataBean();
        dataBean.setCtrlCode(CTRLCODE);

        Cmd21020.DataBean.CtrlParamsBean ctrlParamsBean = new Cmd21020.DataBean.CtrlParamsBean();
        ctrlParamsBean.setSpeedV(speedV);
        ctrlParamsBean.setSpeedW(speedW);

        dataBean.setCtrlParams(ctrlParamsBean);

        udpMessage.setData(dataBean);

        return  JSON.toJSONString(udpMessage);
    }

    /**
     * 发送UDP消息
     */
    public void sendUdp (double speedV, double speedW) {
        if (sendThread != null) {
            // 线程只能启动一次，每次发送使用新线程
            SendThread thread = new SendThread();
            thread.setCmdMsg(setUdpMsg(speedV, speedW));
            thread.start();
        }
    }

    /**
     * UDP 发送线程
     */
    class SendThread extends Thread{

        private String cmdMsg;

        public String getCmdMsg() {
            return cmdMsg;
        }

        public void setCmdMsg(String cmdMsg) {
            this.cmdMsg = cmdMsg;
        }

        @Override
        public void run() {
            super.run();
            byte[] msg = cmdMsg.getBytes(CharsetUtil.UTF_8);
            UDPMessage udpMessage = new UDPMessage();
            udpMessage.msg = msg;
            try {
                // Resolution or send failures are only printed, and the command is dropped with no
                // retry.
                InetAddress address = InetAddress.getByName(robotIp);
                DatagramPacket packet = new DatagramPacket(msg, msg.length, address, port);
                // try-with-resources closes the socket right after the single send.
                try (DatagramSocket datagramSocket = new DatagramSocket()) {
                    datagramSocket.send(packet);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * UDP传输信息
     */
    class UDPMessage {

        public byte[] msg;

        public boolean last = false;

        @Override
        public String toString() {
            return "UDPMessage{" +
                    "msg=" + Arrays.toString(msg) +
                    ", last=" + last +
                    '}';
        }
    }
}
