/*
 * Keeps the given Context and implements the empty ICachedPacketOperator; it offers no methods of
 * its own.
 */
package com.nd.sdp.im.transportlayer.cache;

import android.content.Context;

/**
 * The packet store of the given application; the build's callers only create it.
 */
public class CachedPacketOperator implements ICachedPacketOperator {
	private final Context mContext;

	public CachedPacketOperator(Context context) {
		mContext = context;
	}
}
