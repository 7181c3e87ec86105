/*
 * Holds connection-status listeners and passes each status change to every listener registered at
 * the time of the call. It loops over a snapshot, so a listener may add or remove listeners inside
 * its callback.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import com.nd.sdp.im.imcore.callback.OnConnectStatusChangedListener;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 连接状态变更监听器
 * 添加连接状态变更listener
 */
public class OnConnectStatusChangedListenerSet extends BaseCallBackSet<OnConnectStatusChangedListener>{
	public OnConnectStatusChangedListenerSet() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void onConnectStatusChanged(final IMConnectionLayerStatus status) {
		for (OnConnectStatusChangedListener listener : snapshot()) {
			listener.onConnectStatusChanged(status);
		}
	}
}
