/*
 * One queued request to the core service. Subclasses fill in doAction. enqueue hands the action to
 * CoreConnectServiceImpl, which later calls execute on its executor thread with a bound operator,
 * and toSdpMessage adapts a message to the form the service takes.
 */
package com.nd.sdp.im.imcore.operator;

import android.content.Context;

import com.nd.sdp.im.imcore.message.ISendMessage;
import com.nd.sdp.im.imcore.services.CoreConnectServiceImpl;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator;

/**
 * One request to the core service: enqueue() hands it to the connection, which runs doAction()
 * with the core service's operator once it is bound.
 */
public abstract class BaseCoreAction {
	protected final Context mContext;
	/**
	 * Stays null until execute sets it, so doAction must only run through execute.
	 */
	protected ICoreLayerOperator mCoreLayerOperator;

	public BaseCoreAction(Context context) {
		// Fails at construction rather than later on the executor thread, where the error would be
		// harder to trace.
		if (context == null)
			throw new IllegalArgumentException("context == null");
		mContext = context;
	}

	protected abstract void doAction();

	public void enqueue() {
		CoreConnectServiceImpl.getInstance().enqueue(this);
	}

	public void execute(ICoreLayerOperator operator) {
		// The operator is stored before doAction runs because subclasses read it only through this
		// field.
		mCoreLayerOperator = operator;
		doAction();
	}

	/**
	 * The message as the core service takes it.
	 */
	protected static BaseSdpMessage toSdpMessage(final ISendMessage message) {
		// A message that is already a BaseSdpMessage passes through unchanged; any other message
		// is wrapped.
		if (message instanceof BaseSdpMessage) {
			return (BaseSdpMessage) message;
		}
		// The wrapper holds no copies: each getter reads the source message at call time, and
		// setResendAndSave writes through to it.
		return new BaseSdpMessage() {
			public int getSeq() { return message.getSeq(); }
			public long getMsgId() { return message.getMsgId(); }
			public long getInboxMsgId() { return message.getInboxMsgId(); }
			public long getTime() { return message.getTime(); }
			public String getConversationId() { return message.getConversationId(); }
			public int getQosFlag() { return message.getQosFlag(); }
			public String getContentType() { return message.getContentType(); }
			public int getResend() { return message.getResend(); }
			public void setResendAndSave(int nResend) { message.setResendAndSave(nResend); }
			public String getSendContent() { return message.getSendContent(); }
			public boolean isNeedFeedback() { return message.isNeedFeedback(); }
			public String getLocalMsgID() { return message.getLocalMsgID(); }
			public String getRawMessage() { return message.getRawMessage(); }
			public long getMsgSeq() { return message.getMsgSeq(); }
		};
	}
}
