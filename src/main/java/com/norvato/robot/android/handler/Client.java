/*
 * Holds the settings every client uses and leaves connecting and teardown to the subclass.
 * newInstances always returns a ClientImpl. Set the address, sn, token, poolExecutor and
 * responseHandler before Initialization, because ClientImpl reads them from there on.
 */
package com.norvato.robot.android.handler;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 与服务器的 TCP 长连接: bind 保存地址, Initialization 建立连接并登录(70001), 之后定时发送心跳(70003)
 */
public abstract class Client {
    protected String ip;
    protected int port;
    protected String sn;
    protected String token;
    /**
     * Runs the heartbeat task in ClientImpl, so it must be set before Initialization.
     */
    protected ScheduledThreadPoolExecutor poolExecutor;
    /**
     * Placed in the pipeline of every connection, including each reconnect.
     */
    protected ResponseChannelHandler responseHandler;

    public static Client newInstances() {
        return new ClientImpl();
    }

    public void bind(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPoolExecutor(ScheduledThreadPoolExecutor poolExecutor) {
        this.poolExecutor = poolExecutor;
    }

    public void setResponseHandler(ResponseChannelHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    /**
     * Starts connecting. Call it only after the setters.
     */
    public abstract void Initialization();

    public abstract void onDestroy();
}
