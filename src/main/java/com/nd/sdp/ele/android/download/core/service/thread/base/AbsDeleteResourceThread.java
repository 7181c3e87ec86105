/*
 * Runnable wrapper that hands the resource given at construction to onDelete when run, on
 * whichever thread executes it.
 */
package com.nd.sdp.ele.android.download.core.service.thread.base;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;

/**
 * Removes what a resource left on the device; run on the thread manager's pool.
 */
public abstract class AbsDeleteResourceThread implements Runnable {

    protected DownloadResource mResource;

    public AbsDeleteResourceThread(DownloadResource resource) {
        mResource = resource;
    }

    @Override
    public void run() {
        onDelete(mResource);
    }

    protected abstract void onDelete(DownloadResource resource);
}
