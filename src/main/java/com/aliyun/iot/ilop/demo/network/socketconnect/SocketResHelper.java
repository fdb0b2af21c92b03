package com.aliyun.iot.ilop.demo.network.socketconnect;

public class SocketResHelper {
    /** A screen that receives the robot's replies. */
    public interface SocketResListener {
        void onSocketBack(SocketResponse response);
    }
}
