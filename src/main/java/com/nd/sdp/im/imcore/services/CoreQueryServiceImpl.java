/*
 * Holds the application context it was built with and has no other behavior.
 */
package com.nd.sdp.im.imcore.services;

import android.content.Context;

/**
 * The IM core's queries of the given application; the build's callers only fetch the service.
 */
public class CoreQueryServiceImpl implements CoreQueryService {
	private final Context context;

	public CoreQueryServiceImpl(Context context) {
		// A null context fails at construction with IllegalArgumentException.
		if (context == null)
			throw new IllegalArgumentException("context == null");
		this.context = context;
	}
}
