package com.nd.sdp.im.transportlayer.codec;

/**
 * Read-only view of one message fetched from a conversation's history.
 */
public interface IConvMessage {
	/**
	 * @return 该消息的Sender的大U
	 */
	String getSendUid();

	/**
	 * @return 该会话中的消息Id
	 */
	long getConvMsgID();

	/**
	 * @return 消息中的时间戳
	 */
	long getMsgTime();

	/**
	 * @return 消息内容
	 */
	String getContent();

	/**
	 *@return 该消息是否是撤回消息，True:是，False:否
	 */
	boolean isRecall();
}
