/*
 * Disk cache for the image loader that adds nothing to UnlimitedDiskCache: files are never evicted
 * for size, and each is named by the given generator.
 */
package com.nd.sdp.module.bridge.utils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

/**
 * The image loader's disk cache: files under the cache directory, named by the generator.
 */
public class ImageDiskCache extends UnlimitedDiskCache {

    /**
     * reserveCacheDir is the library's fallback directory for when cacheDir cannot be used.
     */
    public ImageDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
    }
}
