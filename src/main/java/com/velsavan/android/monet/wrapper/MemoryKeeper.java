/*
 * clear empties the memory cache of the worker WorkerManager holds; the worker is looked up on
 * each call, so setLoadWorker must come first.
 */
package com.velsavan.android.monet.wrapper;

import android.content.Context;

import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.WorkerManager;

/**
 * The worker's memory cache: emptied on clear().
 */
public class MemoryKeeper {

    private final LoadContext mLoadContext;

    MemoryKeeper(Context context) {
        mLoadContext = new LoadContext(context);
    }

    public void clear() {
        WorkerManager.getInstance().getLoadWorker().clearMemory(mLoadContext);
    }
}
