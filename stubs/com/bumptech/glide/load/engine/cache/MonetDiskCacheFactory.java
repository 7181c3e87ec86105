// Stand-in for the Monet image loader's hooks into Glide's cache package (com.bumptech.glide.load.engine.cache), not served by any registry.
package com.bumptech.glide.load.engine.cache;

/**
 * Builds Monet's disk cache: a size-limited DiskLruCache in the directory the getter names.
 */
public class MonetDiskCacheFactory extends DiskLruCacheFactory {

    public MonetDiskCacheFactory(CacheDirectoryGetter cacheDirectoryGetter, int diskCacheSize) {
        super(cacheDirectoryGetter, diskCacheSize);
    }
}
