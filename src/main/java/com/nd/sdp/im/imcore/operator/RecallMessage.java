/*
 * Sends one recall through recallMessage on the executor thread. A RemoteException is logged and
 * the caller is not told; the shown code never calls OnMessageRecallListener.
 */
package com.nd.sdp.im.imcore.operator;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.nd.sdp.im.imcore.message.ISendMessage;

/**
 * 撤回消息: hands the message to the core service's recallMessage.
 */
public class RecallMessage extends BaseCoreAction {
	private final ISendMessage mMessage;

	public RecallMessage(Context context, ISendMessage message) {
		super(context);
		mMessage = message;
	}

	@Override
	protected void doAction() {
		try {
			mCoreLayerOperator.recallMessage(toSdpMessage(mMessage));
		} catch (RemoteException e) {
			Log.w("imcore", "recallMessage failed: " + e.getMessage());
		}
	}
}
