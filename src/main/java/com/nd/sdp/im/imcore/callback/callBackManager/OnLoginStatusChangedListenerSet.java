/*
 * Sends login events to the registered listeners. onLoginSuccess forwards the server version and
 * the last chat timestamp unchanged, and onForceOffline notifies with no arguments. Both loop over
 * a snapshot, so set changes made inside a callback apply only to later events.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import com.nd.sdp.im.imcore.callback.OnLoginStatusChangedListener;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 登录状态变更监听器
 * <p>监听登录成功事件</p>
 * <p>监听强制下线事件</p>
 *
 */

public class OnLoginStatusChangedListenerSet extends BaseCallBackSet<OnLoginStatusChangedListener>{
	public OnLoginStatusChangedListenerSet() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void onLoginSuccess(final long serverVersion, long lastChatTs) {
		for (OnLoginStatusChangedListener listener : snapshot()) {
			listener.onLoginSuccess(serverVersion, lastChatTs);
		}
	}
	public void onForceOffline() {
		for (OnLoginStatusChangedListener listener : snapshot()) {
			listener.onForceOffline();
		}
	}
}
