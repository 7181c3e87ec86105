/*
 * Turns each message request into an operator object built from the stored context and the
 * message, then enqueues it. Each request logs the message's local ID first. Only markMessageRead
 * filters, skipping messages whose message ID is negative.
 */
package com.nd.sdp.im.imcore.services;

import android.content.Context;
import android.util.Log;

import com.nd.sdp.im.imcore.message.ISendMessage;
import com.nd.sdp.im.imcore.operator.AckMessage;
import com.nd.sdp.im.imcore.operator.BurnMessage;
import com.nd.sdp.im.imcore.operator.MarkReadConvMessage;
import com.nd.sdp.im.imcore.operator.RecallMessage;
import com.nd.sdp.im.imcore.operator.SendMessage;
import com.nd.sdp.imapp.fix.Hack;

public class CoreMessageServiceImpl implements CoreMessageService {
	private Context context;
	
	/**
	 * A null context is rejected, so every operator created here gets a non-null context.
	 */
	public CoreMessageServiceImpl(Context context) {
		if (context == null)
			throw new IllegalArgumentException("context == null");
		
		this.context = context;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void sendMessage(ISendMessage sendMessage) {
		// The message is dereferenced for the log line, so a null message throws
		// NullPointerException before anything is enqueued.
		Log.d("imcore", "send message:" + sendMessage.getLocalMsgID());
		new SendMessage(context, sendMessage).enqueue();
	}

	@Override
	public void ackMessage(ISendMessage ackMessage) {
		Log.d("imcore", "ackMessage:" + ackMessage.getLocalMsgID());
		new AckMessage(context, ackMessage).enqueue();
	}
	
	public void markMessageRead(ISendMessage message) {
		// A negative message ID is skipped silently, while zero passes. The log prints the local
		// ID, but the check uses getMsgId.
		if (message.getMsgId() >= 0) {
			Log.d("imcore", "markMessageRead:" + message.getLocalMsgID());
			new MarkReadConvMessage(context, message).enqueue();
		}
	}

	public void recallMessage(ISendMessage message) {
		Log.d("imcore", "recallMessage:" + message.getLocalMsgID());
		new RecallMessage(context, message).enqueue();
	}

	public void burnMessage(ISendMessage message) {
		Log.d("imcore", "burnMessage:" + message.getLocalMsgID());
		new BurnMessage(context, message).enqueue();
	}
}
