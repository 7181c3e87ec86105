/*
 * Two process-wide switches on one shared instance. The getters and setters read and write plain
 * fields that live only in memory, so a restart of the process brings both back to false.
 */
package com.nd.module_cloudalbum.sdk.sync.config;

/**
 * The album sync's settings: whether it may use mobile data and whether an album that asks to be
 * synced is downloaded without asking. Both are off until the app turns them on.
 */
public class SyncManager {

    private static final SyncManager INSTANCE = new SyncManager();

    /**
     * Volatile, so a change made on one thread is seen by a sync thread that reads the flag next,
     * without a lock.
     */
    private volatile boolean mobileDataAllowed;
    private volatile boolean autoDownloadEnabled;

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    public boolean isMobileDataAllowed() {
        return mobileDataAllowed;
    }

    public void setMobileDataAllowed(boolean mobileDataAllowed) {
        this.mobileDataAllowed = mobileDataAllowed;
    }

    public boolean isAutoDownloadEnabled() {
        return autoDownloadEnabled;
    }

    public void setAutoDownloadEnabled(boolean autoDownloadEnabled) {
        this.autoDownloadEnabled = autoDownloadEnabled;
    }
}
