/*
 * Runs the long connection on a single Netty event loop. Initialization clears closed, creates the
 * loop, starts an asynchronous connect and schedules the heartbeat on poolExecutor. A successful
 * connect stores the channel and sends login. A failed one calls restart, which waits three
 * seconds and tries again until close. send reads the volatile channel, so messages that fall when
 * no channel is active are dropped rather than queued. onDestroy stops heartbeats and reconnects
 * first, then closes the channel and the loop.
 */
package com.norvato.robot.android.handler;

import com.norvato.robot.util.Constant;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

/**
 * 消息格式: 4 字节长度 + json {"encrypt":0,"data":{"infoType":..,"sn":..,"token":..}}
 */
public class ClientImpl extends Client {
    private static final int INFO_CONNECT = 70001;
    private static final int INFO_HEART_BEAT = 70003;
    /**
     * The first heartbeat comes 5 s after Initialization and then every 5 s, whether or not a
     * channel is up.
     */
    private static final long HEART_BEAT_SECONDS = 5;
    private static final long RECONNECT_SECONDS = 3;

    private EventLoopGroup group;
    /**
     * Set on the event loop when a connect succeeds, cleared by restart, and read from the
     * heartbeat thread. volatile keeps these threads in agreement.
     */
    private volatile Channel channel;
    private ScheduledFuture<?> heartBeat;
    private volatile boolean closed;
    /**
     * True while a reconnect is waiting, so several failures within those three seconds schedule
     * only one connect.
     */
    private volatile boolean reconnecting;

    @Override
    public void Initialization() {
        closed = false;
        // A single thread serves both the socket I/O and the reconnect timer in restart.
        group = new NioEventLoopGroup(1);
        connect();
        // Scheduled right after the asynchronous connect, so early ticks find no channel and are
        // skipped.
        heartBeat = poolExecutor.scheduleAtFixedRate(() -> send(INFO_HEART_BEAT),
                HEART_BEAT_SECONDS, HEART_BEAT_SECONDS, TimeUnit.SECONDS);
    }

    private void connect() {
        // norvato.host 指向本机时连接本机的 18081
        String host = System.getProperty("norvato.host");
        new Bootstrap().group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // Frames start with a 4-byte length that is stripped off. A length of 20
                        // followed by 20 bytes reaches the next handler as a 20-byte frame.
                        ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4, 0, 4),
                                new EncodeHandler(), responseHandler, new CloseChannelHandler(ClientImpl.this));
                    }
                })
                .connect(host == null ? ip : host, host == null ? port : 18081)
                .addListener((ChannelFutureListener) future -> {
                    if (future.isSuccess()) {
                        // The channel is stored before sending so send finds it active. Login is
                        // the first message on every connection, reconnects included.
                        channel = future.channel();
                        send(INFO_CONNECT);
                    } else {
                        Constant.bindingLogger.debug("Client connect fail {}", String.valueOf(future.cause()));
                        // Each failed attempt schedules another three seconds later, so retries go
                        // on until one succeeds or close runs.
                        restart(true);
                    }
                });
    }

    private void send(int infoType) {
        Channel current = channel;
        // With no active channel, the message is discarded; nothing is kept for later.
        if (current == null || !current.isActive()) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("infoType", infoType);
        data.put("sn", sn);
        data.put("token", token);
        Map<String, Object> message = new HashMap<>();
        message.put("encrypt", 0);
        message.put("data", data);
        // sn and token are read at each send, so the setters take effect on the next message. The
        // Map goes out through the outbound handlers installed in connect.
        current.writeAndFlush(message);
    }

    /**
     * 连接断开或出错后重新连接
     */
    public void restart(boolean reconnect) {
        // Does nothing when reconnect is false, after close, or while a reconnect is already
        // waiting.
        if (!reconnect || closed || reconnecting) {
            return;
        }
        reconnecting = true;
        // Clearing the channel makes heartbeats skip until the next successful connect sets it
        // again.
        channel = null;
        group.schedule(() -> {
            reconnecting = false;
            // closed is checked again because close may run during the three-second wait.
            if (!closed) {
                connect();
            }
        }, RECONNECT_SECONDS, TimeUnit.SECONDS);
    }

    /**
     * 主动关闭: 不再重连, 停止心跳
     */
    public void close() {
        closed = true;
        if (heartBeat != null) {
            // Passing false lets a heartbeat that is already running finish its write.
            heartBeat.cancel(false);
        }
    }

    @Override
    public void onDestroy() {
        // close runs first, so any restart call from here on returns without reconnecting before
        // the channel and the loop shut down.
        close();
        if (channel != null) {
            channel.close();
        }
        if (group != null) {
            group.shutdownGracefully();
        }
    }
}
