/*
 * Splits the inbound byte stream into frames, each a 4-byte big-endian length followed by that
 * many body bytes, and emits each body as a byte array.
 */
package com.norvato.robot.android.handler;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

/**
 * 简述：<br>消息解译
 */
public class DecodeHandler extends ByteToMessageDecoder {

    //解决粘包问题

    @Override
    public void decode(ChannelHandlerContext channelHandlerContext, ByteBuf byteBuf, List<Object> list) throws Exception {
        try {
            // 判断是否可以读，
            if (byteBuf.isReadable() && byteBuf.readableBytes() > 4) {
                byteBuf.markReaderIndex();
                // 读取发送的消息长度
                int dataLength = byteBuf.readInt();
                // Example: a length of 10 with only 6 bytes after it rewinds to the mark, so the
                // frame is read whole on a later call.
                if (dataLength <= 0 || byteBuf.readableBytes() < dataLength) {
                    // 消息不完整，回到长度字段前等待更多数据
                    byteBuf.resetReaderIndex();
                    return;
                }
                byte[] data = new byte[dataLength];
                byteBuf.readBytes(data);
                // 读好一个完整消息后，追加到msgs
                list.add(data);
            }
        }catch (Exception e){
        }
    }
}
