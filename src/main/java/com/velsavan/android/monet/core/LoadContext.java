package com.velsavan.android.monet.core;

import android.content.Context;

/**
 * The context a load runs in: the caller's context, which the caches and the engine use.
 */
public class LoadContext {

    private final Context mContext;

    public LoadContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
