package com.nd.module_collections.ui.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Image loading of the favourites screens.
 */
public final class ImageLoader2 {

    private ImageLoader2() {
    }

    /** Shows the avatar at url, when the app's image loader is set up. */
    public static void loadAvatar(ImageView view, String url) {
        if (view != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, view);
        }
    }
}
