/*
 * Packs the trigger size into an Intent and starts AutoClearCacheService with it, so the measuring
 * and clearing run in that service rather than in the caller.
 */
package com.nd.setting.ui.cachemanager;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the automatic cache clearing in the background.
 */
public final class ClearCacheHelper {

    private ClearCacheHelper() {
    }

    /** Clears the cache when it holds more than maxTriggerValue bytes. */
    public static void startClearCache(Context context, long maxTriggerValue) {
        Intent intent = new Intent(context, AutoClearCacheService.class);
        // These extra keys and the tag value are what the service must read back, so they have to
        // stay in step with it.
        intent.putExtra("MAX_CLEAR_CACHE_TRIGGER_VALUE", maxTriggerValue);
        intent.putExtra("AUTO_CLEAR_CACHE_KEY", "ATUO_CLEAR_CACHE_TAG");
        context.startService(intent);
    }
}
