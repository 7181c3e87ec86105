/*
 * Measures the app's internal and external cache folders and empties them when their combined size
 * passes a threshold. clearCache sums both folders through the recursive sizeOf, compares the
 * total with the trigger, and only then removes each folder's children through the recursive
 * delete, leaving the folders themselves. One shared instance exists, and clearCache is
 * synchronized on it, so two clears never interleave.
 */
package com.nd.setting.ui.cachemanager;

import android.content.Context;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;

/**
 * Clears the app's cache folders once together they hold more than a trigger size.
 */
public final class CacheClearManager {

    private static final String TAG = CacheClearManager.class.getSimpleName();
    private static final CacheClearManager INSTANCE = new CacheClearManager();

    private CacheClearManager() {
    }

    public static CacheClearManager getInstance() {
        return INSTANCE;
    }

    /**
     * Deletes the contents of the internal and external cache folders when their total size in
     * bytes exceeds maxTriggerValue.
     */
    public synchronized void clearCache(Context context, long maxTriggerValue) {
        // getExternalCacheDir can return null when external storage is unavailable; sizeOf counts
        // null as 0 and the deletion loop skips it.
        File[] dirs = {context.getCacheDir(), context.getExternalCacheDir()};
        long size = 0;
        for (File dir : dirs) {
            size += sizeOf(dir);
        }
        Logger.d(TAG, "cache size " + size + ", trigger " + maxTriggerValue);
        // An equal size does not clear: with a trigger of 1000, a cache of 1000 bytes is kept and
        // one of 1001 bytes is cleared.
        if (size <= maxTriggerValue) {
            return;
        }
        for (File dir : dirs) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
    }

    /**
     * Sums the lengths of the files depth-first; a missing file counts as 0 and a folder that
     * cannot be listed counts as empty.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Children go before their folder because File.delete fails on a non-empty directory; for a
     * plain file listFiles returns null and the loop is skipped.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // A failed delete is only logged, and the clear goes on with the remaining entries.
        if (!file.delete()) {
            Logger.w(TAG, "could not delete " + file);
        }
    }
}
