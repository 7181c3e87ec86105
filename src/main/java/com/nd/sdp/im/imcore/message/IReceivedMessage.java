/*
 * The fields of a message the core received: ids, sequence numbers, timestamps, sender,
 * conversation, and the read, recall and listen flags. getSeq is an int and getMsgSeq a long, and
 * they are separate values. setResendAndSave is the only method that changes anything.
 */
package com.nd.sdp.im.imcore.message;

/**
 * A message the IM core received, as handed to OnMessageReceivedListener.
 */
public interface IReceivedMessage {

	String getSendContent();

	long getMsgId();

	long getTime();

	String getConversationId();

	int getSeq();

	long getInboxMsgId();

	int getResend();

	void setResendAndSave(int resend);

	int getQosFlag();

	String getLocalMsgID();

	String getContentType();

	boolean isNeedFeedback();

	long getMsgSeq();

	int getConversationType();

	String getSender();

	boolean isRead();

	boolean isRecall();

	int getPlatformType();

	boolean isListen();

	long getOwnerUid();
}
