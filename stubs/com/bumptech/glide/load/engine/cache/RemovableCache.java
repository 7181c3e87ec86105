// Stand-in for a customised Glide's disk-cache extension (com.bumptech.glide.load.engine.cache), not served by
// any registry: a disk cache that can drop every entry derived from a key.
package com.bumptech.glide.load.engine.cache;

import com.bumptech.glide.load.Key;

public interface RemovableCache {

    /** Removes the entries whose key starts with the key's; whether any was removed. */
    boolean removeByPrev(Key key);
}
