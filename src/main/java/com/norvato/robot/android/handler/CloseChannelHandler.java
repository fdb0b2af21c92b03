/*
 * Netty handler that links channel events to the owning client: an exception or an inactive
 * channel makes the client restart, and an outbound close also closes the client.
 */
package com.norvato.robot.android.handler;

import com.norvato.robot.util.Constant;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

public class CloseChannelHandler extends ChannelHandlerSuper {
    private final ClientImpl client;

    public CloseChannelHandler(ClientImpl client) {
        this.client = client;
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
        // The event is passed along the pipeline by super before the client is asked to restart.
        client.restart(true);
        Constant.bindingLogger.debug("CloseChannelHandler  exceptionCaught()");
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        client.restart(true);
        Constant.bindingLogger.debug("CloseChannelHandler  channelInactive()");

    }

    @Override
    public void close(ChannelHandlerContext ctx, ChannelPromise promise) throws Exception {
        // The close is forwarded through the pipeline first, and only then does the client itself
        // close.
        super.close(ctx, promise);
        client.close();
        Constant.bindingLogger.debug("CloseChannelHandler  close()");
    }



}
