package com.nd.sdp.im.transportlayer.codec;

/**
 * 会话已读回执对象
 */
public class ConvReadCursor {
	/**
	 * 会话Id
	 */
	public String conversationId;
	/**
	 * 最后已读消息ID
	 */
	public long lastReadMsgId;
}
