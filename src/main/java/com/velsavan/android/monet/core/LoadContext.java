/*
 * Holds the Context a load is made with. DiskKeeper and MemoryKeeper each build one and pass it to
 * every cache call; getAppContext asks the held context each time.
 */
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

    /** The application's context, for work that outlives the caller. */
    public Context getAppContext() {
        return mContext.getApplicationContext();
    }
}
