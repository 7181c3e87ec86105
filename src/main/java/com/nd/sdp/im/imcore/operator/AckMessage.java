/*
 * Confirms delivery of a single message. It runs on the connection's executor thread once the core
 * service is bound. A RemoteException is only logged, with no retry and no callback to the caller.
 */
package com.nd.sdp.im.imcore.operator;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.nd.sdp.im.imcore.message.ISendMessage;

/**
 * 消息送达确认: hands the message to the core service's ackMessage.
 */
public class AckMessage extends BaseCoreAction {
	private final ISendMessage mMessage;

	public AckMessage(Context context, ISendMessage message) {
		super(context);
		mMessage = message;
	}

	@Override
	protected void doAction() {
		try {
			mCoreLayerOperator.ackMessage(toSdpMessage(mMessage));
		} catch (RemoteException e) {
			Log.w("imcore", "ackMessage failed: " + e.getMessage());
		}
	}
}
