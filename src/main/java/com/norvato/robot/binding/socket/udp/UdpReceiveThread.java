/*
 * Receive loop for LdsUdpClient's provisioning chain, run on the socket that client owns. For each
 * reply with result ok, it maps the acknowledged cmd to the next command and posts it to the
 * Handler as code 1: setSta gives getSn, getSn gives setID, getID gives setUrl, setUrl gives
 * applyCfg. The handler then sends it. An applyCfg reply closes the socket and posts code 2 with
 * the serial number. Any exception, including the 5 s receive timeout, ends the loop.
 */
package com.norvato.robot.binding.socket.udp;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.norvato.robot.util.Constant;
import com.jayway.jsonpath.JsonPath;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class UdpReceiveThread extends Thread{

    private boolean setStaOK = false;

    /**
     * Set by LdsUdpClient.close and by this thread; checked only at the top of each pass.
     */
    public boolean last = false;

    private Handler handler;

    private DatagramSocket datagramSocket;

    private String sn;

    private String username;

    private String serverUrl;

    public UdpReceiveThread(Handler handler, DatagramSocket datagramSocket) {
        this.handler = handler;
        this.datagramSocket = datagramSocket;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public void run() {
        super.run();
        while (true) {
            if (last) {
                break;
            }
            try {
                // 128-byte buffer, so a longer reply is cut, and the cut JSON then fails to parse,
                // which ends the thread.
                byte[] bytes = new byte[128];
                DatagramPacket packet = new DatagramPacket(bytes,128);
                datagramSocket.receive(packet);
                // 拿到对方返回过来的数据
                String robotAnswer = new String(packet.getData(), 0, packet.getLength());
                Constant.ldsBindLogger.debug("第二步 >>>> 接收UDP数据  robotAnswer = {}", robotAnswer);
                JsonPath resultPath = JsonPath.compile("$.result");
                // A reply with no result key throws here and ends the loop through the catch.
                String result = resultPath.read(robotAnswer);
                Constant.ldsBindLogger.debug("第二步 >>>> 接收UDP数据  jsonPath  result = {}", result);
                // A result other than ok is ignored, and the loop waits for the next reply.
                if ("ok".equalsIgnoreCase(result)) {
                    JsonPath cmdPath = JsonPath.compile("$.cmd");
                    String cmd = cmdPath.read(robotAnswer);
                    Constant.ldsBindLogger.debug("第二步 >>>> 接收UDP数据  cmd  result = {}", cmd);
                    // An ok reply whose cmd matches no branch keeps this empty string, which is
                    // posted and sent as a zero-length datagram.
                    String str = "";
                    if ("setSta".equalsIgnoreCase(cmd)) {
                        str = "{\"cmd\":\"getSn\"}";
                    } else if ("getSn".equalsIgnoreCase(cmd)) {
                        JsonPath path = JsonPath.compile("$.sn");
                        sn = path.read(robotAnswer);
                        setSn(sn);
                        str = "{\"cmd\":\"setID\",\"id\":"+JSON.toJSONString(getUsername())+",\"deviceSN\":"+JSON.toJSONString(getSn())+"}";
                    } else if ("getID".equalsIgnoreCase(cmd)) {
                        str = "{\"cmd\":\"setUrl\", \"url\":"+JSON.toJSONString(getServerUrl())+"}";
                    } else if ("setUrl".equalsIgnoreCase(cmd)) {
                        str = "{\"cmd\":\"applyCfg\"}";
                    } else if ("applyCfg".equalsIgnoreCase(cmd)) {
                        // A null str marks the end of the chain and selects the completion branch
                        // below.
                        str = null;
                    }

                    if (str != null) {
                        Message msg = new Message();
                        msg.what = LdsUdpClient.UDP_HANDLER_CODE;
                        msg.obj = str;
                        handler.sendMessage(msg);
                    } else {
                        // The socket is closed here and again by LdsUdpClient.close once the
                        // handler gets code 2.
                        last = true;
                        datagramSocket.close();
                        Message msg = new Message();
                        msg.obj = getSn();
                        msg.what = LdsUdpClient.UDP_HANDLER_CODE_OVER;
                        handler.sendMessage(msg);
                    }
                    Constant.ldsBindLogger.debug("第二步 >>>> UDP报文  str = {}", str);
                }
            } catch (Exception e) {
                e.printStackTrace();
                last = true;
                datagramSocket.close();
                Constant.ldsBindLogger.error("第二步 >>>>  接收UDP异常", e.getMessage());
            }

        }

    }
}
