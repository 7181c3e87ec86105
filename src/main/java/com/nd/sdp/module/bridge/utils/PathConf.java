/*
 * Builds the module bridge's directory paths once, at class load, under the external storage root;
 * each path ends with a separator, so a file name can be appended directly.
 */
package com.nd.sdp.module.bridge.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where the module bridge keeps its files on the external storage.
 */
public final class PathConf {

    /**
     * The storage root is read when the class is first used and is not read again.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "module_bridge" + File.separator;

    public static final String IMAGE_CACHE_DIR = ROOT + "image_cache" + File.separator;

    public static final String SCREEN_SHOT_DIR = ROOT + "screenshot" + File.separator;

    private PathConf() {
    }
}
