/*
 * Passes the result of querying the current user's own login details, a list of LoginDetailItem
 * entries, to every registered listener. It loops over a snapshot, so listeners can be removed
 * during the callback.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import android.support.annotation.NonNull;

import com.nd.sdp.im.imcore.callback.OnQuerySelfLoginDetailListener;
import com.nd.sdp.im.transportlayer.aidl.outstream.LoginDetailItem;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 查询自己的state结果反馈listener
 */
public class OnQuerySelfLoginDetailListenerSet extends BaseCallBackSet<OnQuerySelfLoginDetailListener> {
	public OnQuerySelfLoginDetailListenerSet() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void onResponse(@NonNull final List<LoginDetailItem> loginDetailItemList) {
		for (OnQuerySelfLoginDetailListener listener : snapshot()) {
			listener.onResponse(loginDetailItemList);
		}
	}
}
