package com.norvato.robot.android.handler;

import io.netty.channel.ChannelDuplexHandler;

/**
 * 长连接 channel 处理器的基类, 未处理的事件交给 pipeline 中的下一个处理器
 */
public class ChannelHandlerSuper extends ChannelDuplexHandler {
}
