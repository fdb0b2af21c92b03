/*
 * Reads the robot's log over UDP and then provisions its Wi-Fi. The constructor starts a setup
 * thread that resolves the robot address, queues a getLog request at offset 0, creates a socket
 * with a 10 s timeout, and starts SendThread and RecieveThread. SendThread sends queued messages
 * to port 7913. RecieveThread first gathers base64 log chunks until their lengths reach totalLen,
 * then sends setSta and walks the chain getSn, setID, setUrl, applyCfg. It ends with event 1036
 * and shutdownUDP. The threads share sendQueue, currentMsg, filelen and the volatile last flag.
 */
package com.norvato.robot.binding.socket.udp;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.EncodeUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.norvato.ProscenicApplication;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.jayway.jsonpath.JsonPath;

import io.netty.util.CharsetUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description UDP连接器
 * @usage 用于发送配网信息
 */
public class MyUdpClient {

    private Logger logger = LoggerFactory.getLogger(getClass());

    private Gson gson = ProscenicApplication.getGson();

    private String apName;

    private String apPwd;

    /**
     * Filled from the getSn reply and sent with event 1036 when provisioning completes.
     */
    private String sn;

    /**
     * Volatile because the setup thread assigns it while shutdownUDP may read it from another
     * thread.
     */
    private volatile DatagramSocket datagramSocket;

    /**
     * Holds up to 5 messages, and offer silently drops a message when the queue is full.
     */
    private ArrayBlockingQueue<UDPMessage> sendQueue = new ArrayBlockingQueue<>(5);

    /**
     * Stays null if resolution fails, and it is used as the destination of every sent packet.
     */
    private InetAddress robotAddress;

    private String username;

    private String serverUrl;

    /**
     * Total bytes of log received so far, which is also the offset of the next getLog request.
     */
    private int filelen = 0;

    /**
     * The last request queued, which RecieveThread queues again whenever a receive fails or times
     * out.
     */
    String currentMsg = "";

    private boolean setStaOK = false;

    /**
     * Setting this stops the SendThread and RecieveThread loops at their next check.
     */
    private volatile boolean last = false;

    /**
     * 同步设置 sn
     */
    public synchronized void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * 配置UDP通信信息，并启动发送线程和接收线程
     */
    public MyUdpClient(String apName, String apPwd, String ip, String username, String serverUrl) {
        this.apName = apName;
        this.apPwd = apPwd;
        this.username = username;
        this.serverUrl = serverUrl;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The system property norvato.host, if set, replaces the ip argument.
                    robotAddress = InetAddress.getByName(System.getProperty("norvato.host", ip));
                } catch (UnknownHostException e) {
                }

                UDPMessage udpMessage = new UDPMessage();
                ReadLog readLog = new ReadLog();
                currentMsg = JSON.toJSONString(readLog);
                byte[] msg = currentMsg.getBytes(CharsetUtil.UTF_8);
                udpMessage.msg = msg;
                // Queued before the socket exists, so it waits until SendThread starts polling.
                sendQueue.offer(udpMessage);

                try {
                    datagramSocket = new DatagramSocket();
                    // If shutdownUDP ran before the socket was assigned, the new socket is closed
                    // and no threads are started.
                    if (last) {
                        datagramSocket.close();
                        return;
                    }
                    // 设置接收等待时长
                    datagramSocket.setSoTimeout(10000);
                    new SendThread(datagramSocket).start();
                    new RecieveThread(datagramSocket).start();
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Before the socket exists it only sets last, and the setup thread then closes the new
     * socket. Closing it makes a blocked receive throw, so RecieveThread wakes, sees last and exits.
     */
    public void shutdownUDP() {
        last = true;
        if (datagramSocket != null) {
            // The marker has no msg, so SendThread skips it, and its loop actually ends through
            // the last flag.
            UDPMessage udpMessage = new UDPMessage();
            udpMessage.last = true;
            sendQueue.offer(udpMessage);
            last = true;
            datagramSocket.disconnect();
            datagramSocket.close();
            logger.debug("关闭了UDP连接");
        }
    }

    /**
     * Gson mapping of a getLog reply: pLen is this chunk's length, totalLen is the full log
     * length, and package is the chunk in base64.
     */
    class LogFile {

        private int b64Len;

        private int pLen;

        private int totalLen;

        private int code;

        private String req;

        private int offset;

        private String result;

        /**
         * The JSON key is package, a Java keyword, so the field takes another name and
         * SerializedName maps it.
         */
        @SerializedName("package")
        private String packageX;

        public int getB64Len() {
            return b64Len;
        }

        public void setB64Len(int b64Len) {
            this.b64Len = b64Len;
        }

        public int getpLen() {
            return pLen;
        }

        public void setpLen(int pLen) {
            this.pLen = pLen;
        }

        public int getTotalLen() {
            return totalLen;
        }

        public void setTotalLen(int totalLen) {
            this.totalLen = totalLen;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getReq() {
            return req;
        }

        public void setReq(String req) {
            this.req = req;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }
    }

    /**
     * UDP传输信息
     */
    class UDPMessage {

        public byte[] msg;

        public boolean last = false;
    }

    /**
     * Serialized with fastjson as a getLog request; offset is the byte position to read from.
     */
    class ReadLog {
        /**
         * 请求命令字
         */
        public String req = "getLog";

        /**
         * 读取日志的偏移量
         */
        public int offset = 0;

        public String getReq() {
            return req;
        }

        public void setReq(String req) {
            this.req = req;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }
    }

    /**
     * UDP 发送线程
     */
    class SendThread extends Thread{

        private DatagramSocket datagramSocket;

        private ExecutorService executorService = Executors.newSingleThreadExecutor();

        public SendThread(DatagramSocket datagramSocket) {
            this.datagramSocket = datagramSocket;
            this.setName("udp-binding-thread-sending");
        }

        /**
         * poll returns at once, so the loop spins without blocking while the queue is empty, until
         * last is set.
         */
        @Override
        public void run() {
            while (!last) {
                UDPMessage udpMessage = sendQueue.poll();
                if (udpMessage != null && udpMessage.msg != null) {
                    String msg = new String(udpMessage.msg, CharsetUtil.UTF_8);
                    // 日志中隐藏wifi密码
                    Constant.ldsBindLogger.debug("step2 >>>>  send to cmd = {}",
                            msg.replaceAll("\"staPwd\":\"(?:[^\"\\\\]|\\\\.)*\"", "\"staPwd\":\"***\""));
                    // The destination port is fixed at 7913.
                    DatagramPacket packet = new DatagramPacket(udpMessage.msg, udpMessage.msg.length, robotAddress, 7913);
                    try {
                        datagramSocket.send(packet);
                    } catch (IOException e) {
                        logger.error(e.getMessage(), e);
                        // A failed send puts the message back in the queue, so it is retried on a
                        // later pass.
                        sendQueue.offer(udpMessage);
                    }
                }
            }
        }
    }

    /**
     * UDP 接收线程
     */
    class RecieveThread extends Thread {

        private DatagramSocket datagramSocket;

        public RecieveThread(DatagramSocket datagramSocket) {
            this.datagramSocket = datagramSocket;
            this.setName("udp-binding-thread-recieving");
        }

        @Override
        public void run() {
            // 日志读取结束后才进入配网信令流程
            boolean start = false;

            StringBuffer sb = new StringBuffer();
            logger.debug("clean_robot answer : serverUrl  =  "+serverUrl);
            while (true){
                if (last) {
                    break;
                }
                // 1024-byte buffer, so any longer datagram is cut at 1024 bytes.
                byte[] bytes = new byte[1024];
                DatagramPacket packet = new DatagramPacket(bytes, 1024);
                try {
                    datagramSocket.receive(packet);
                } catch (IOException e) {
                    logger.error("通信异常>>>>>" + e.getMessage(), e);
                    byte[] msg = currentMsg.getBytes(CharsetUtil.UTF_8);
                    UDPMessage udpMessage = new UDPMessage();
                    udpMessage.msg = msg;
                    sendQueue.offer(udpMessage);
                    continue;
                }

                // Decoded with the platform default charset, not with the UTF-8 used for sending.
                String content = new String(packet.getData(), 0, packet.getLength());
                Constant.ldsBindLogger.debug("step2 >>>> Recieve cmd clean_robot answer = {}", content);

                try {
                    JsonPath jsonPath = JsonPath.compile("$.result");
                    // A reply that is not JSON or has no result key makes this throw, and the
                    // catch below falls back to sending Wi-Fi config.
                    String result = jsonPath.read(content);

                    // A result of "invalue cmd" skips the log stage and sends the Wi-Fi config.
                    if ("invalue cmd".equalsIgnoreCase(result)) {
                        sendWifiConfig();
                    } else if (start) {
                        cmdUdp(result, content);
                    } else {
                        LogFile logFile = gson.fromJson(content, LogFile.class);
                        if ("ok".equalsIgnoreCase(logFile.getResult())) {
                            int totalLen = logFile.getTotalLen();
                            // A totalLen of 34 or less skips reading and goes straight to Wi-Fi
                            // config.
                            if (totalLen <= 34) {
                                sendWifiConfig();
                            } else {
                                // Example: totalLen 2500 with chunks of pLen 1000, 1000 and 500
                                // gives requests at offsets 1000 and 2000. filelen then reaches
                                // 2500, which ends the read.
                                filelen += logFile.getpLen();
                                byte[] bytes1 = EncodeUtils.base64Decode(logFile.getPackageX());
                                String packageX = "";
                                try {
                                    packageX = new String(bytes1, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                Constant.ldsBindLogger.debug("step2 >>>> 获取file  contenx = {}", packageX);
                                sb.append(packageX);
                                if (filelen < totalLen) {

                                    ReadLog readLog = new ReadLog();
                                    readLog.setOffset(filelen);
                                    currentMsg = JSON.toJSONString(readLog);
                                    byte[] msgBytes = currentMsg.getBytes(CharsetUtil.UTF_8);

                                    UDPMessage udpMessage = new UDPMessage();
                                    udpMessage.msg = msgBytes;
                                    sendQueue.offer(udpMessage);
                                    // Skips the start = true below, so the next reply is still
                                    // parsed as a log chunk.
                                    continue;

                                } else {
                                    // Event 1066 carries the whole decoded log text.
                                    EventBusUtils.sendEventMsg(1066, sb.toString());
                                    sendWifiConfig();
                                }
                            }
                        } else {
                            sendWifiConfig();
                        }
                    }
                } catch (Exception e) {
                    sendWifiConfig();
                }

                start = true;
            }
        }

        /**
         * Serialized with Gson. Stored in currentMsg so that a timeout resends the Wi-Fi config.
         */
        private void sendWifiConfig() {
            CMDSetSta cmdSetSta = new CMDSetSta();
            cmdSetSta.setStaName(apName);
            cmdSetSta.setStaPwd(apPwd);
            currentMsg = gson.toJson(cmdSetSta);
            byte[] msg = currentMsg.getBytes(CharsetUtil.UTF_8);
            UDPMessage udpMessage = new UDPMessage();
            udpMessage.msg = msg;
            sendQueue.offer(udpMessage);
        }

        /**
         * Acts only on result ok. Any other result queues nothing, so the 10 s timeout later
         * resends currentMsg.
         */
        private void cmdUdp(String result, String content) {
            if ("ok".equalsIgnoreCase(result)) {
                JsonPath jsonPath = JsonPath.compile("$.cmd");
                String cmdStr = jsonPath.read(content);
                if ("setSta".equalsIgnoreCase(cmdStr)) {
                    try {
                        JsonPath wifiIntensityPath = JsonPath.compile("$.wifiIntensity");
                        if (wifiIntensityPath != null) {
                            // A missing wifiIntensity key throws, and the empty catch swallows it,
                            // so event 1059 is simply not sent.
                            int level = wifiIntensityPath.read(content);
                            EventBusUtils.sendEventMsg(1059, level);
                        }
                    } catch (Exception e) {
                    }
                    // setStaOK is assigned here but not read anywhere in this code.
                    currentMsg = "{\"cmd\":\"getSn\"}";
                    setStaOK = true;
                } else if ("getSn".equalsIgnoreCase(cmdStr)) {
                    JsonPath path = JsonPath.compile("$.sn");
                    String sn = path.read(content);
                    setSn(sn);
                    // toJSONString on each String yields a quoted, escaped JSON string literal, so
                    // the values are inserted as valid JSON.
                    currentMsg = "{\"cmd\":\"setID\",\"id\":"+JSON.toJSONString(username)+",\"deviceSN\":"+JSON.toJSONString(sn)+"}";

                } else if ("getID".equalsIgnoreCase(cmdStr)) {
                    currentMsg = "{\"cmd\":\"setUrl\", \"url\":"+JSON.toJSONString(serverUrl)+"}";

                } else if ("setUrl".equalsIgnoreCase(cmdStr)) {
                    currentMsg = "{\"cmd\":\"applyCfg\"}";

                } else if ("applyCfg".equalsIgnoreCase(cmdStr)) {
                    // currentMsg becomes null, so the branch below sends event 1036 and calls
                    // shutdownUDP again. Closing an already closed DatagramSocket has no effect.
                    last = true;
                    shutdownUDP();
                    currentMsg = null;
                }

                // An ok reply with an unrecognized cmd leaves currentMsg as it was, so the
                // previous request is queued again at once.
                if (currentMsg != null) {
                    byte[] msg = currentMsg.getBytes(CharsetUtil.UTF_8);
                    UDPMessage udpMessage = new UDPMessage();
                    udpMessage.msg = msg;
                    sendQueue.offer(udpMessage);
                } else {
                    EventBusUtils.sendEventMsg(1036, sn);
                    Constant.ldsBindLogger.debug("step2  完成>>>> 通知UI主线程更新界面");
                    shutdownUDP();
                }
            }
        }
    }
}
