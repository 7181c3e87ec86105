package com.nd.sdp.im.transportlayer.codec;

/**
 * 服务器接收到的消息对象
 */
public interface IArriveMessage {
	/**
	 * @return 发送者Identifier
	 */
	String getSenderUri();

	/**
	 * @return 消息内容
	 */
	String getContent();

	/**
	 * @return 消息Id
	 */
	long getMsgId();

	/**
	 * @return 消息时间戳，秒为单位
	 */
	long getTime();

	/**
	 * @return 收件箱消息Id
	 */
	long getInboxMsgId();

	/**
	 * @return 消息所属会话Id
	 */
	String getConversationId();

	/**
	 * @return 是否已读
	 */
	boolean isRead();

	/**
	 * @return 会话类型
	 */
	int getConvType();

	/**
	 * @return 是否客户端需要ACK,1:是，0：否
	 */
	boolean isNeedAck();

	/**
	 * @return 是否监听，1：是，0：否
	 */
	boolean isListen();

	/**
	 * @return 是否是撤回消息，True:是，False:否
	 */
	boolean isRecall();

	/**
	 * @return 如果接收到的时MO消息，那么返回发送端发来的平台类型
	 */
	int getPlatformType();
	/**
	 * @return 该收件箱的所属用户ID
	 */
	long getOwnerUid();

	/**
	 * 获取该条消息对应的序列号
	 * @return
	 */
	long getMsgSeq();

	/**
	 * Redeclared so implementations state their own log text; Object already supplies one.
	 */
	@Override
	String toString();

	/**
	 * @return 该消息的QosFlag
	 */
	int getQosFlag();
}
