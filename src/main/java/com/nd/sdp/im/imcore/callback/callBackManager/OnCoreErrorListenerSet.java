/*
 * Collects core error listeners, and reportError hands the same Throwable to each one. It loops
 * over a snapshot, so listeners can unregister themselves while being called.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import com.nd.sdp.im.imcore.callback.OnCoreErrorListener;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 底层核心错误反馈监听器
 */
public class OnCoreErrorListenerSet extends BaseCallBackSet<OnCoreErrorListener> {
	public OnCoreErrorListenerSet() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void reportError(Throwable error) {
		for (OnCoreErrorListener listener : snapshot()) {
			listener.reportError(error);
		}
	}

}
