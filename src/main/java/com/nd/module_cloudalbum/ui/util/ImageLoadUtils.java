/*
 * Thin front to the image loader: every call ends in displayImageWithOptions, which skips a null
 * view or a loader not yet initialised. DISPLAY_OPTIONS is shared with ImageUtils, so both cache
 * photos the same way.
 */
package com.nd.module_cloudalbum.ui.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows album images through the image loader, cached in memory and on disk; nothing happens
 * while the loader is not set up.
 */
public final class ImageLoadUtils {

    public static final DisplayImageOptions DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    private ImageLoadUtils() {
    }

    public static void displayImage(ImageView view, String url) {
        // With no listener, the result of the load is not reported to the caller.
        displayImageWithOptions(view, url, DISPLAY_OPTIONS, null);
    }

    public static void loadImage(ImageView view, String url) {
        displayImage(view, url);
    }

    public static void displayImageWithOptions(ImageView view, String url, DisplayImageOptions options, ImageLoadingListener listener) {
        // The loader throws IllegalStateException if it is used before init, so a screen shown
        // before setup stays blank instead of crashing.
        if (view != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, view, options, listener);
        }
    }
}
