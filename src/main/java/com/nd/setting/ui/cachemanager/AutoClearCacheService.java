/*
 * Handles intents one at a time on IntentService's worker thread. It clears the cache through
 * CacheClearManager only when the intent carries the expected tag, passing on the maximum trigger
 * value, which defaults to 0 when absent.
 */
package com.nd.setting.ui.cachemanager;

import android.app.IntentService;
import android.content.Intent;

import com.nd.smartcan.commons.util.logger.Logger;

public class AutoClearCacheService extends IntentService{
    private final static String TAG = AutoClearCacheService.class.getSimpleName();
    public AutoClearCacheService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.d(TAG, "onHandleIntent");
        if (intent != null) {
            long maxTriggerValue = intent.getLongExtra("MAX_CLEAR_CACHE_TRIGGER_VALUE", 0);
            String tag = intent.getStringExtra("AUTO_CLEAR_CACHE_KEY");
            // equals is called on the literal, so a missing tag is simply false and clears
            // nothing.
            if ("ATUO_CLEAR_CACHE_TAG".equals(tag)) {
                Logger.d(TAG, "start cul and clear chache......");
                CacheClearManager.getInstance().clearCache(getApplicationContext(), maxTriggerValue);
            }
        }
    }
}
