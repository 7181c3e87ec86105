package com.nd.sdp.im.transportlayer.codec;

/**
 * Outgoing message as seen by the transport layer, carrying both client and server identifiers.
 */
public interface IMessage {
	/**
	 * @return 获取该消息的序列号，Client认为是唯一的
	 */
	int getSeq();

	/**
	 * @return Server认为的消息Id
	 */
	long getMsgId();

	/**
	 * @return Server认为的盒子Id
	 */
	long getInboxMsgId();

	/**
	 * @return 服务器认为的消息的发送时间戳
	 */
	long getTime();

	/**
	 * @return 该消息所属的会话Id
	 */
	String getConversationId();

	/**
	 * @return 获取该消息的QosFlag，目前2,3标识QosFlag拷贝发送
	 */
	int getQosFlag();

	/**
	 * @return 获取消息的ContentType
	 */
	String getContentType();

	/**
	 * @return 获取消息的ResendTime
	 */
	int getResend();

	/**
	 * 增加消息的Resend的值
	 * @param nResend 需要设置的消息的Resend值，一般时在原值基础上加1
	 */
	void setResendAndSave(int nResend);

	/**
	 * @return 获取加密的消息内容
	 */
	String getSendContent();

	/**
	 * @return 需要对方客户端回执
	 */
	boolean isNeedFeedback();

	/**
	 * @return Client认为的消息Id
	 */
	String getLocalMsgID();

	/**
	 * @return 未加密的消息内容
	 */
	String getRawMessage();

	/*
	 * 消息时序值
	 */
	long getMsgSeq();
}
