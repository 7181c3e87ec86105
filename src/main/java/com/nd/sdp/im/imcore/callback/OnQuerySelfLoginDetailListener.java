/*
 * Receives the whole list of login detail items in a single call.
 */
package com.nd.sdp.im.imcore.callback;

import com.nd.sdp.im.transportlayer.aidl.outstream.LoginDetailItem;

import java.util.List;

/**
 * Told of this user's logins on the other platforms.
 */
public interface OnQuerySelfLoginDetailListener extends ICommonCallback {
	void onResponse(List<LoginDetailItem> loginDetailItemList);
}
