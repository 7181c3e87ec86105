/*
 * Forwards each online-info query result to the registered listeners, and all of them share the
 * same IMOnlineInfo object. The loop runs over a snapshot, so the set can change during dispatch.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import android.support.annotation.NonNull;

import com.nd.sdp.im.imcore.callback.OnQueryUserOnlineInfoListener;
import com.nd.sdp.im.transportlayer.codec.IMOnlineInfo;
import com.nd.sdp.imapp.fix.Hack;

/**
 * im设备在线查询result 监听器
 */
public class OnQueryUserOnlineInfoListenerSet extends BaseCallBackSet<OnQueryUserOnlineInfoListener> {
	public OnQueryUserOnlineInfoListenerSet() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 将查询结果转发给所有监听器
	 * @param info result
	 */
	public void onResponse(@NonNull IMOnlineInfo info) {
		for (OnQueryUserOnlineInfoListener listener : snapshot()) {
			listener.onResponse(info);
		}
	}
}
