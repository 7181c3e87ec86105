// Stand-in for a customised Glide's disk-cache extension (com.bumptech.glide.load.engine.cache), not served by
// any registry: a disk cache that can hand out the files it keeps for a key.
package com.bumptech.glide.load.engine.cache;

import com.bumptech.glide.load.Key;

import java.io.File;

public interface FetchableCache {

    /** The files kept for the key (or keys that start with it). */
    File[] fetchFiles(Key key);

    /** The file of the original (source) data kept for the key, or null. */
    File fetchSourceFile(Key key);
}
