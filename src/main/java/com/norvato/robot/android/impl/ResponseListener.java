/*
 * Listener for one inbound value; ResponseChannelHandler treats a true return as consumed.
 */
package com.norvato.robot.android.impl;

import io.netty.channel.ChannelHandlerContext;

public interface ResponseListener<T> {
     boolean channelRead(ChannelHandlerContext ctx,T t) throws Exception;
}
