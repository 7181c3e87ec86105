/*
 * Drives AutoClearCacheService one intent at a time against a cache holding a single 2048-byte
 * file, with the tag and trigger passed in the extras the service reads.
 */
package com.nd.setting.ui.cachemanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The auto clear service empties the cache once it is larger than the trigger, and only for its tag.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoClearCacheServiceTest {

    /**
     * Builds the start intent; the trigger goes in as a long, the same type the receiver test
     * reads back from the started service.
     */
    private static Intent intent(String tag, long trigger) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoClearCacheService.class);
        intent.putExtra("AUTO_CLEAR_CACHE_KEY", tag);
        intent.putExtra("MAX_CLEAR_CACHE_TRIGGER_VALUE", trigger);
        return intent;
    }

    @Test
    public void cacheOverTheTriggerIsCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "img/photo.bin");
        // The file sits in an img subfolder, so the clearing must reach below the top of the
        // cache.
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }

        // another tag or a cache under the trigger leaves the files
        Robolectric.buildIntentService(AutoClearCacheService.class, intent("OTHER", 100)).create()
                .handleIntent();
        // Right tag, but the 4096 trigger is above the cache's size, so nothing is removed.
        Robolectric.buildIntentService(AutoClearCacheService.class, intent("ATUO_CLEAR_CACHE_TAG", 4096)).create()
                .handleIntent();
        assertTrue(cached.exists());

        // A 1024 trigger is below the 2048 written bytes, so this run clears the file.
        Robolectric.buildIntentService(AutoClearCacheService.class, intent("ATUO_CLEAR_CACHE_TAG", 1024)).create()
                .handleIntent();
        assertFalse(cached.exists());
    }
}
