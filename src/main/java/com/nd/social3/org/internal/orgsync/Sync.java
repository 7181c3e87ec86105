/*
 * One flag tracks whether a sync runs; writes to it go through the object's lock, and start clears
 * OrgCache only on the step from idle to running.
 */
package com.nd.social3.org.internal.orgsync;

import com.nd.social3.org.internal.cache.OrgCache;

/**
 * Keeps the local org data in step with the org service: a started sync drops the cached data so
 * that it is read again, and runs until it is stopped.
 */
public class Sync {

    private volatile boolean mRunning;

    /**
     * A new sync can start only when none is running.
     */
    public boolean canSync() {
        // Read without the lock; the volatile flag makes the latest start or stop visible here.
        return !mRunning;
    }

    public synchronized void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        OrgCache.instance().clear();
    }

    public synchronized void stop() {
        mRunning = false;
    }
}
