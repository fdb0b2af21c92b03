/*
 * Serialises each outbound object to JSON with the shared Gson and writes a 4-byte length followed
 * by the bytes, the same framing DecodeHandler reads.
 */
package com.norvato.robot.android.handler;

import com.norvato.robot.android.message.Gson;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * 简述：<br>消息编译器
 */
public class EncodeHandler extends MessageToByteEncoder<Object> {

    @Override
    public void encode(ChannelHandlerContext channelHandlerContext, Object in, ByteBuf out) throws Exception {
        try {
            byte[] body = Gson.newInstances().toJson(in).getBytes();
            // The prefix counts the encoded bytes from getBytes(), not string characters, so
            // multi-byte characters are measured correctly.
            out.writeInt(body.length);
            out.writeBytes(body);
        }catch (Exception e){
        }
    }
}
