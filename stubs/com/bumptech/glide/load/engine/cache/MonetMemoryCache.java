// Stand-in for the Monet image loader's hooks into Glide's cache package (com.bumptech.glide.load.engine.cache), not served by any registry.
package com.bumptech.glide.load.engine.cache;

/**
 * Monet's memory cache: Glide's LRU resource cache of the given size in bytes.
 */
public class MonetMemoryCache extends LruResourceCache {

    public MonetMemoryCache(int size) {
        super(size);
    }
}
