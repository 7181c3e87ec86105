/*
 * Reports one message as read through markReadConvMessage on the executor thread. A
 * RemoteException is logged and the read mark is not retried.
 */
package com.nd.sdp.im.imcore.operator;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.nd.sdp.im.imcore.message.ISendMessage;

/**
 * 消息已读: hands the message to the core service's markReadConvMessage.
 */
public class MarkReadConvMessage extends BaseCoreAction {
	private final ISendMessage mMessage;

	public MarkReadConvMessage(Context context, ISendMessage message) {
		super(context);
		mMessage = message;
	}

	@Override
	protected void doAction() {
		try {
			mCoreLayerOperator.markReadConvMessage(toSdpMessage(mMessage));
		} catch (RemoteException e) {
			Log.w("imcore", "markReadConvMessage failed: " + e.getMessage());
		}
	}
}
