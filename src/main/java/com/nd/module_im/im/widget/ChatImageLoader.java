/*
 * Wraps the Universal Image Loader singleton for the chat screens. It sets the loader up lazily,
 * so no caller has to initialise it first. Every display method, static or on the instance, goes
 * through getImageLoader(). The first call to any of them initialises the shared loader with the
 * default configuration for the app context from IMGlobalVariable. After that the calls only
 * delegate.
 */
package com.nd.module_im.im.widget;

import android.widget.ImageView;

import com.nd.module_im.IMGlobalVariable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows the pictures of the chat screens through the Universal Image Loader, set up on first use.
 */
public final class ChatImageLoader {
    private static final ChatImageLoader INSTANCE = new ChatImageLoader();

    private ChatImageLoader() {
    }

    public static ChatImageLoader getInstance() {
        return INSTANCE;
    }

    /** The loader, configured for the app the first time it is asked for. */
    public static ImageLoader getImageLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        // An unlocked check first, so calls after setup never take the lock.
        if (!loader.isInited()) {
            synchronized (ChatImageLoader.class) {
                // A second check under the lock, so that when two threads race on first use only
                // one calls init. A second init on an initialised loader is avoided.
                if (!loader.isInited()) {
                    loader.init(ImageLoaderConfiguration.createDefault(IMGlobalVariable.getContext()));
                }
            }
        }
        return loader;
    }

    public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        getImageLoader().displayImage(url, imageView, options);
    }

    /**
     * As displayImage(url, view, options), telling the listener how it went; the loader keeps the
     * picture under its url, so the cache key is that url too.
     */
    public void displayImage(String url, String cacheKey, ImageView imageView, DisplayImageOptions options,
                             com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
        // cacheKey is not passed on; the listener is passed, so callers still hear of start,
        // failure and completion.
        getImageLoader().displayImage(url, imageView, options, listener);
    }

    /** As displayImage(url, view, options); the cache key is the url (see above). */
    public void displayImage(String url, String cacheKey, ImageView imageView, DisplayImageOptions options) {
        getImageLoader().displayImage(url, imageView, options);
    }

    /** Shows the picture of the url in the view. */
    public static void displayImage(ImageView imageView, String url, DisplayImageOptions options) {
        getImageLoader().displayImage(url, imageView, options);
    }
}
