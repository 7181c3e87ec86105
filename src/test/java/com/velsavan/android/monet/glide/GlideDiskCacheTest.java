/*
 * Writes three bytes into Glide's disk cache under the key GlideKeyGenerator.genOriginKey derives
 * from a url, then checks Monet's GlideDiskCache against that entry. Its path equals the
 * EngineCompat cache directory. contains answers false even though the entry exists. remove
 * returns true and deletes the entry, so Glide's cache no longer returns it for that key.
 */
package com.velsavan.android.monet.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.GlideKeyGenerator;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.velsavan.android.monet.core.LoadContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Monet's disk keeper over Glide's disk cache finds and removes a url's original data under the
 * key Glide keeps it by.
 */
@RunWith(RobolectricTestRunner.class)
public class GlideDiskCacheTest {

    @Test
    public void removesTheUrlsCachedOriginal() {
        String url = "http://127.0.0.1/pic.png";
        DiskCache glideCache = EngineCompat.getDiskCache(RuntimeEnvironment.getApplication());
        // The same null first argument goes to the GlideDiskCache constructor. With it, a url
        // alone must lead both sides to the same key, or the removal could not hit this entry.
        Key key = GlideKeyGenerator.genOriginKey(null, url);
        glideCache.put(key, new DiskCache.Writer() {
            @Override
            public boolean write(File file) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(new byte[]{1, 2, 3});
                    return true;
                } catch (IOException e) {
                    return false;
                }
            }
        });
        assertNotNull(glideCache.get(key));

        LoadContext ctx = new LoadContext(RuntimeEnvironment.getApplication());
        GlideDiskCache cache = new GlideDiskCache(null);
        assertEquals(EngineCompat.getDiskCacheFile(RuntimeEnvironment.getApplication()).getAbsolutePath(),
                cache.getPath(ctx));
        // Glide's own cache cannot list its files
        assertFalse(cache.contains(ctx, url));
        // remove returns true and the direct lookup afterwards returns null, which shows it
        // removed the very key the entry was written under.
        assertTrue(cache.remove(ctx, url));
        assertNull(glideCache.get(key));
    }
}
