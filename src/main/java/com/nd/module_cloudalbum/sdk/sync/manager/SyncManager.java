/*
 * Tracks the album syncs of this process on one shared instance. A concurrent map holds an int
 * state for each sync key, and a separate switch starts out enabled. isSyncing scans every state
 * for 1 or 2.
 */
package com.nd.module_cloudalbum.sdk.sync.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the state of the album syncs of this process by their key: AlbumSyncManager marks a sync
 * running, done or cancelled here, and screens ask whether any runs.
 */
public class SyncManager {

    private static final SyncManager INSTANCE = new SyncManager();

    /**
     * A ConcurrentHashMap lets isSyncing iterate while another thread calls setState. It rejects
     * null, so setState with a null key throws NullPointerException.
     */
    private final Map<String, Integer> states = new ConcurrentHashMap<>();
    private volatile boolean syncEnabled = true;

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    public boolean isSyncEnabled() {
        return syncEnabled;
    }

    public void setSyncEnabled(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }

    /** Whether a sync is started or downloading (states 1 and 2). */
    public boolean isSyncing() {
        // Entries are never removed, so the scan also passes over syncs that finished long ago.
        // Their states are simply not 1 or 2.
        for (int state : states.values()) {
            if (state == 1 || state == 2) {
                return true;
            }
        }
        return false;
    }

    /** The state of the sync of this key: -100 none yet, else what setState last stored. */
    public int getState(String key) {
        Integer state = states.get(key);
        // A key never passed to setState gives -100. Once set, a key keeps its last value, since
        // nothing here clears it.
        return state == null ? -100 : state;
    }

    public void setState(String key, int state) {
        // Overwrites any earlier state for the key. The last writer wins.
        states.put(key, state);
    }
}
