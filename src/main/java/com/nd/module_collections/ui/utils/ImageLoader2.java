/*
 * Wraps the shared Universal Image Loader instance for the favourites screens. Every display call
 * first checks that the loader has been set up and otherwise does nothing, so a screen shown
 * before set-up stays blank. Display calls without their own options use defaultOptions, which
 * keeps images in memory and on disk. saveImage depends on that disk cache, since it copies the
 * cached file rather than downloading again. The ImageLoadingListener2 path adapts the loader's
 * stage and progress callbacks to a listener with default methods, so callers override only the
 * ones they need.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image loading of the favourites screens.
 */
public final class ImageLoader2 {

    private ImageLoader2() {
    }

    /** Shows the avatar at url, when the app's image loader is set up. */
    public static void loadAvatar(ImageView view, String url) {
        // A null view or an unset loader makes this a no-op, and the view keeps whatever it showed
        // before.
        if (view != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, view);
        }
    }

    /** Options of the full-size image screens: memory and disk cached. */
    public static final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    /** Shows the image at url with the given options; the listener may be null. */
    public static void displayImage(ImageView view, String url, DisplayImageOptions options, ImageLoadingListener listener) {
        // The options decide the caching. The call returns at once and the image appears later.
        if (view != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, view, options, listener);
        }
    }

    /** Shows a GIF at url (its first frame, as the image loader decodes it). */
    public static void loadGif(ImageView view, String url, ImageLoadingListener listener) {
        // GIFs go through the same options as still images, so they are cached the same way.
        displayImage(view, url, defaultOptions, listener);
    }

    /** Copies the cached image of url into the pictures folder and tells the user how it went. */
    public static void saveImage(String url, Favorite favorite, Context context) {
        // Only the disk cache is searched. An image never cached on disk, or an unset loader,
        // leaves nothing to copy and ends in the failure toast.
        File cached = ImageLoader.getInstance().isInited()
                ? DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()) : null;
        boolean saved = false;
        if (cached != null) {
            // This is the app-specific pictures folder on external storage; it is null when that
            // storage is not available.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // The folder is created on first use, and if creating fails nothing is saved.
            if (dir != null && (dir.exists() || dir.mkdirs())) {
                // The file is named after the favourite's fav_id, else the url's hash, always with
                // .jpg. Saving the same favourite again writes over the earlier file.
                String name = (favorite != null && favorite.fav_id != null ? favorite.fav_id : String.valueOf(url.hashCode())) + ".jpg";
                saved = copy(cached, new File(dir, name));
            }
        }
        // The user is told the outcome every time, success or failure.
        Toast.makeText(context, saved ? R.string.collections_save_image_success : R.string.collections_save_image_failed, Toast.LENGTH_SHORT).show();
    }

    private static boolean copy(File from, File to) {
        // try-with-resources closes both streams however the copy ends.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which stops the loop. Each chunk of up to
            // 8192 bytes is written as it is read.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            // Any read or write failure turns into false, shown as the failure toast.
            return false;
        }
    }

    /** Shows the avatar of a list row at url. */
    public static void displayAvatar(ImageView view, String url) {
        // Same as loadAvatar, under a name for list rows.
        loadAvatar(view, url);
    }

    /**
     * Hears the stages of a load and its progress. Screens written for either naming of the
     * stages (onLoading... or onImageLoading...) override the ones they use; each event reaches both.
     */
    public interface ImageLoadingListener2 {
        /**
         * The onLoading name of a stage; the adapter below calls it together with its
         * onImageLoading twin.
         */
        default void onLoadingStarted(String imageUri, View view) {
        }

        default void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        default void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }

        default void onLoadingCancelled(String imageUri, View view) {
        }

        /**
         * The onImageLoading name of a stage; it receives the same event right after
         * onLoadingStarted.
         */
        default void onImageLoadingStarted(String imageUri, View view) {
        }

        default void onImageLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        default void onImageLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }

        default void onImageLoadingCancelled(String imageUri, View view) {
        }

        /**
         * Receives the same numbers as onProgressUpdate, without the uri and view.
         */
        default void onProgress(long currentSize, long totalSize) {
        }

        default void onDownloadProgress(long currentSize, long totalSize) {
        }

        /**
         * Reports the loaded and total amounts as the loader gives them.
         */
        default void onProgressUpdate(String imageUri, View view, int current, int total) {
        }
    }

    /**
     * Passes no listener and uses defaultOptions, so the image is cached like the other screen
     * images.
     */
    public static void displayImage(ImageView view, String url) {
        displayImage(view, url, defaultOptions, null);
    }

    public static void displayImage(ImageView view, String url, final ImageLoadingListener2 listener) {
        // Same guard as the other display methods. The listener is called below without a null
        // check, so it must be given.
        if (view == null || !ImageLoader.getInstance().isInited()) {
            return;
        }
        // Forwards each loader stage to both of the listener's names for it, the onLoading name
        // first.
        ImageLoadingListener stages = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted(imageUri, view);
                listener.onImageLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onLoadingFailed(imageUri, view, failReason);
                listener.onImageLoadingFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
                listener.onImageLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onLoadingCancelled(imageUri, view);
                listener.onImageLoadingCancelled(imageUri, view);
            }
        };
        // Progress is fanned out to three methods. For example, 512 of 2048 reaches
        // onProgressUpdate, onProgress and onDownloadProgress, each with 512 and 2048.
        ImageLoadingProgressListener progress = new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                listener.onProgressUpdate(imageUri, view, current, total);
                listener.onProgress(current, total);
                listener.onDownloadProgress(current, total);
            }
        };
        // Uses defaultOptions, so this image is cached in memory and on disk like the others.
        ImageLoader.getInstance().displayImage(url, view, defaultOptions, stages, progress);
    }
}
