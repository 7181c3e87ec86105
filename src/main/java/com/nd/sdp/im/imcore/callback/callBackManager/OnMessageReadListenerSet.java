/*
 * Relays read-cursor lists to listeners, keeping reads by the local user (onMessageReadBySelf)
 * apart from reads by the partner (onMessageReadByPartner). Every listener gets the same list
 * reference, so a listener that changes the list also changes what later listeners see.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import android.support.annotation.NonNull;

import com.nd.sdp.im.imcore.callback.OnMessageReadListener;
import com.nd.sdp.im.transportlayer.codec.ConvReadCursor;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 消息已读监听器
 * <p>将自己和对方的消息已读事件通过listener反馈给上层</p>
 */
public class OnMessageReadListenerSet extends BaseCallBackSet<OnMessageReadListener>{
	public OnMessageReadListenerSet() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void onMessageReadBySelf(@NonNull final List<ConvReadCursor> conversationReadList) {
		for (OnMessageReadListener listener : snapshot()) {
			listener.onMessageReadBySelf(conversationReadList);
		}
	}

	public void onMessageReadByPartner(@NonNull List<ConvReadCursor> conversationReadList){
		for (OnMessageReadListener listener : snapshot()) {
			listener.onMessageReadByPartner(conversationReadList);
		}
	}
}
