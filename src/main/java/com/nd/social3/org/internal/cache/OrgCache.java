/*
 * Process-wide singleton that holds org data in a concurrent map; clear empties that map and then
 * the UserCache, so one call resets both caches.
 */
package com.nd.social3.org.internal.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Memory cache of the org data read in this session.
 */
public final class OrgCache {

    private static final OrgCache INSTANCE = new OrgCache();

    private final Map<String, Object> mData = new ConcurrentHashMap<>();

    private OrgCache() {
    }

    public static OrgCache instance() {
        return INSTANCE;
    }

    public void clear() {
        mData.clear();
        UserCache.clearAll();
    }
}
