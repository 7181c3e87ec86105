/*
 * Holds one process-wide loading flag: RecentContactPresenter sets it while a load runs, and
 * pull-to-refresh reads it.
 */
package com.nd.module_im.im.util;

/**
 * Keeps the recent-conversation list from being pulled down while the list is being loaded.
 */
public enum RecentListRefreshGuard {
    INSTANCE;

    /**
     * volatile so that a write from one thread is seen by readers on other threads.
     */
    private volatile boolean mLoading;

    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    public boolean canRefresh() {
        return !mLoading;
    }
}
