/*
 * Wraps the Universal Image Loader singleton for avatars. displayAvatar and init start the loader
 * with default settings on first use. refreshAvatar removes an avatar's URLs from the memory and
 * disk caches so that the next display downloads it again. Avatar URLs come from
 * CsManager.getRealAvatar, given a uid, a realm and a size.
 */
package com.nd.android.meui.util;

import android.widget.ImageView;

import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows users' avatars from the content service.
 */
public final class AvatarLoader {

    private AvatarLoader() {
    }

    public static void displayAvatar(long uid, ImageView view) {
        ImageLoader loader = ImageLoader.getInstance();
        // Starts the loader lazily with the application context rather than the view's own
        // context; later calls skip this step.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        loader.displayImage(CsManager.getRealAvatar(uid, "", 0), view);
    }

    /** The realm of the avatars' content-service path (empty: the default realm). */
    public static String avatarCsKey = "";

    /**
     * Same lazy start as in displayAvatar, for callers that want the loader ready before showing
     * anything.
     */
    public static void init(android.content.Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    /** Where the image loader keeps the avatars it has downloaded. */
    public static java.io.File getCacheDir() {
        return ImageLoader.getInstance().getDiskCache().getDirectory();
    }

    /** Drops the cached avatar of uid at these sizes so it is downloaded again. */
    public static void refreshAvatar(long uid, String realm, CsManager.CS_FILE_SIZE... sizes) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // Nothing can be cached before the loader starts, so there is nothing to drop.
            return;
        }
        for (CsManager.CS_FILE_SIZE size : sizes) {
            // Builds the same URL form that display uses, so the realm and size must match those
            // used when the avatar was shown.
            String url = CsManager.getRealAvatar(uid, realm, size.getSize());
            // Both caches are keyed by URL; clearing only one would let the other keep serving the
            // old picture.
            com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(url, loader.getMemoryCache());
            com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(url, loader.getDiskCache());
        }
    }

    public static void refreshAvatar(long uid, CsManager.CS_FILE_SIZE... sizes) {
        refreshAvatar(uid, avatarCsKey, sizes);
    }
}
