/*
 * Passes one message to sendMessage on the executor thread once the service is bound. A
 * RemoteException is logged, and no failure callback fires from here.
 */
package com.nd.sdp.im.imcore.operator;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.nd.sdp.im.imcore.message.ISendMessage;

/**
 * 发送消息: hands the message to the core service's sendMessage.
 */
public class SendMessage extends BaseCoreAction {
	private final ISendMessage mMessage;

	public SendMessage(Context context, ISendMessage message) {
		super(context);
		mMessage = message;
	}

	@Override
	protected void doAction() {
		try {
			mCoreLayerOperator.sendMessage(toSdpMessage(mMessage));
		} catch (RemoteException e) {
			Log.w("imcore", "sendMessage failed: " + e.getMessage());
		}
	}
}
