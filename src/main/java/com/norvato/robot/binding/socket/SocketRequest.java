/*
 * Opens and tears down one long-lived socket client for a device serial. init reads the saved
 * login token and looks up the address JSON stored under that serial in the private "socket_sp"
 * preferences. It then binds a new Client to that address and wires it with a
 * SocketResponseListener. The client and the listener share one heartbeat scheduler. The
 * initialized flag makes repeated init calls do nothing until closeSocket or setInitialized(false)
 * clears it. After closeSocket shuts the scheduler down, the next init creates a fresh one.
 */
package com.norvato.robot.binding.socket;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.util.concurrent.NamedThreadFactory;
import com.google.gson.Gson;
import com.norvato.ProscenicApplication;
import com.norvato.ProscenicApplication_;
import com.norvato.robot.android.handler.Client;
import com.norvato.robot.android.handler.ResponseChannelHandler;
import com.norvato.robot.bean.AddrListBean;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.NetUtils;
import com.norvato.robot.util.SharedPreferencesInterface_;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * 建立 SocketRequest 基于长连接
 * */
public class SocketRequest {

    /***
     * log
     */
    private Logger logger = LoggerFactory.getLogger(SocketRequest.class);

    /***
     * 是否初始化
     */
    private boolean initialized = false;

    /***
     * 使用 SharedPreferencesInterface_ 获取 SharedPreferences
     */
    SharedPreferencesInterface_ sharedPreferences;


    /***
     * Google gson
     */
    private Gson gson;

    /***
     * 创建服务客户端
     */
    public Client client;



    private boolean recieved7001 = false;


    /***
     * heartBeatExecutorService Executor
     */
    private ScheduledThreadPoolExecutor heartBeatExecutorService;

    /***
     * 本地保存的登录使用的 Token
     */
    private String token;




    /**
     * The preferences are kept so that each init can read the current token.
     */
    public SocketRequest(SharedPreferencesInterface_ sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /***
     * 是否初始化 socket 建立了
     * @return true 已经初始化了，false 没有
     */
    public boolean isInitialized() {
        return initialized;
    }

    /***
     * 设置是否初始化了
     * @param initialized
     */
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }


    /***
     * 设置 心跳包 ExecutorService
     * @param heartBeatExecutorService
     */
    public void setHeartBeatExecutorService(ScheduledThreadPoolExecutor heartBeatExecutorService) {
        this.heartBeatExecutorService = heartBeatExecutorService;
    }

    /***
     * 关闭当前的长连接
     */
    public void closeSocket(){

        // The flag is cleared only when a client exists. The scheduler below is shut down in
        // either case.
        if (client != null){
            client.onDestroy();
            initialized = false;
        }

        if (heartBeatExecutorService != null){
            // Under the JDK defaults, shutdown stops periodic tasks such as heartbeats, while
            // one-shot delayed tasks already queued still run.
            heartBeatExecutorService.shutdown();
        }

    }

    /***
     * 初始化 Socket client 并且建立长连接 需要 sn 然后换 ip 和端口号
     * @param sn sn
     */
    public void init(String sn){

        // Guards against opening a second client while one is live.
        if (initialized) {
            return;
        }

        String localIpAddress = NetUtils.getLocalIpAddress();

        Constant.bindingLogger.debug("建立 socket 长连接 "+" 获取设备 macAddress = {}", localIpAddress);

        if (heartBeatExecutorService == null || heartBeatExecutorService.isShutdown()) {
            // Two core threads. Tasks rejected after shutdown are dropped silently by
            // DiscardPolicy instead of throwing.
            heartBeatExecutorService = new ScheduledThreadPoolExecutor(2, new NamedThreadFactory("70003-threads-"), new ThreadPoolExecutor.DiscardPolicy());
            Constant.bindingLogger.debug("建立 socket 长连接 heartBeatExecutorService 新建线程池");
        }


        // Read on every init, so a reconnect uses whatever token is saved at that moment.
        token = sharedPreferences.token().get();
        if (gson == null) {
            gson = ProscenicApplication.getGson();
        }

        SharedPreferences sp = ProscenicApplication_.getInstance()
                .getSharedPreferences("socket_sp", Context.MODE_PRIVATE);

        // init expects an address entry to have been saved under this serial beforehand; the
        // result is used without a null check.
        String addrListJson = sp.getString(sn, null);

        AddrListBean addr = gson.fromJson(addrListJson,AddrListBean.class);
        String ip = addr.getIp();
        int port = addr.getPort();
        Constant.bindingLogger.debug("建立 socket 长连接 "+" 本地保存的连接地址为 ip = {} ， port= {}" , ip, port);
        // A new client is made on every init; any earlier one is not reused.
        client = Client.newInstances();


        client.bind(ip, port);
        Constant.bindingLogger.debug("建立 socket 长连接 "+" client.bind");

        ResponseChannelHandler connectionChannelHandler = new ResponseChannelHandler();
        SocketResponseListener connectionSocketResponseListener = new SocketResponseListener(sn, heartBeatExecutorService);
        // Starts false for a fresh connection. The listener sets it once a 70001 reply arrives.
        connectionSocketResponseListener.setRetry70001Messge(false);
        connectionChannelHandler.setListener(connectionSocketResponseListener);

        client.setSn(sn);
        client.setToken(token);
        // The same scheduler is given to the listener above, so both schedule work on one pool.
        client.setPoolExecutor(heartBeatExecutorService);
        client.setResponseHandler(connectionChannelHandler);
        // Runs after sn, token, pool and handler are all set, so the client starts with its full
        // setup.
        client.Initialization();

        // Set only after Initialization returns. If anything above throws, the flag stays false
        // and the next init tries again.
        initialized = true;
    }

    public void setRecieved7001(boolean recieved7001) {
        this.recieved7001 = recieved7001;
    }
}
