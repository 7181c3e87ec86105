/*
 * Forwards clear, contains and remove to the disk cache of whatever worker WorkerManager holds,
 * with the LoadContext made from the constructor's context.
 */
package com.velsavan.android.monet.wrapper;

import android.content.Context;

import com.velsavan.android.monet.core.DiskCache;
import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.WorkerManager;

/**
 * The worker's disk cache, asked and emptied per picture or as a whole.
 */
public class DiskKeeper {

    private final LoadContext mLoadContext;

    DiskKeeper(Context context) {
        mLoadContext = new LoadContext(context);
    }

    private DiskCache cache() {
        // The worker is looked up on every call and not kept, so a worker set or replaced later is
        // used. setLoadWorker must have run first, because the result is used without a null
        // check.
        return WorkerManager.getInstance().getLoadWorker().getDiskCache();
    }

    public void clear() {
        cache().clear(mLoadContext);
    }

    public boolean contains(String uri) {
        return cache().contains(mLoadContext, uri);
    }

    public boolean remove(String uri) {
        return cache().remove(mLoadContext, uri);
    }
}
