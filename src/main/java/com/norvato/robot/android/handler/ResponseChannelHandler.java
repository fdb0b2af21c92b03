/*
 * Turns each inbound ByteBuf into a UTF-8 JSON tree and offers it to a listener. A true reply ends
 * handling here; false, empty text, null or any failure forwards the original message. A default
 * listener that always returns false keeps pass-through behaviour until setListener replaces it.
 */
package com.norvato.robot.android.handler;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norvato.robot.android.impl.ResponseListener;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.CharsetUtil;
import io.netty.util.internal.logging.InternalLogger;
import io.netty.util.internal.logging.InternalLoggerFactory;

/**
 * Sharable lets one instance sit in several pipelines, so the listener set here is shared by all
 * of them.
 */
@ChannelHandler.Sharable
public class ResponseChannelHandler extends ChannelHandlerSuper {
    protected static final InternalLogger logger = InternalLoggerFactory.getInstance(ResponseChannelHandler.class);

    private ResponseListener<? super JsonElement> responseListener;

    private class privateResponseListener implements ResponseListener<JsonElement> {

        @Override
        public boolean channelRead(ChannelHandlerContext ctx,JsonElement jsonObject) throws Exception {
            return false;
        }
    }


    public ResponseChannelHandler() {
        this.responseListener = new privateResponseListener();
    }

    public ResponseListener<? super JsonElement> getResponseListener() {
        return responseListener;
    }

    public ResponseChannelHandler setListener(ResponseListener<? super JsonElement> responseListener) {
        this.responseListener = responseListener;
        return this;
    }


    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if(msg == null){
            super.channelRead(ctx, msg);
            return;
        }
        JsonElement jsonObject;
        try{
            // The cast expects a ByteBuf; any other message type throws, is logged below and is
            // forwarded unchanged.
            ByteBuf buf = (ByteBuf) msg;
            // copiedBuffer copies the readable bytes into a new heap buffer, so array() is
            // available and the reader index of buf stays put for forwarding.
            byte[] byteResult =  Unpooled.copiedBuffer(buf).array();
            String tmp = new String(byteResult, CharsetUtil.UTF_8);
            if(TextUtils.isEmpty(tmp)){
                super.channelRead(ctx, msg);
                return;
            }
            jsonObject = new JsonParser().parse(tmp);
            if(ObservableNotify(ctx,jsonObject)) return;
        }catch (Exception e){
            logger.warn("Failed to handle inbound message, forwarding it unchanged", e);
        }
        super.channelRead(ctx, msg);
    }

    protected boolean ObservableNotify(ChannelHandlerContext ctx, JsonElement jsonObject) throws Exception {
        return responseListener.channelRead(ctx,jsonObject);
    }
}
