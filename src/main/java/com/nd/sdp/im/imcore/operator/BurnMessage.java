/*
 * Passes one message to burnMessage on the executor thread once the service is bound. A
 * RemoteException is logged and the request is dropped.
 */
package com.nd.sdp.im.imcore.operator;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.nd.sdp.im.imcore.message.ISendMessage;

/**
 * 阅后即焚: hands the message to the core service's burnMessage.
 */
public class BurnMessage extends BaseCoreAction {
	private final ISendMessage mMessage;

	public BurnMessage(Context context, ISendMessage message) {
		super(context);
		mMessage = message;
	}

	@Override
	protected void doAction() {
		try {
			mCoreLayerOperator.burnMessage(toSdpMessage(mMessage));
		} catch (RemoteException e) {
			Log.w("imcore", "burnMessage failed: " + e.getMessage());
		}
	}
}
