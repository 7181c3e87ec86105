/*
 * Loads photos into ImageViews through the image loader and relays its callbacks to an
 * ImgLoadingLintener. Each displayImage form wraps the listener in the loader's own listener and
 * progress listener and forwards every event. The four-argument form takes the caller's options
 * and, with a null listener, calls the loader plainly. displayGifImage and display8888dImage are
 * fixed-option shortcuts to that form, and nothing loads while the view is null or the loader
 * isn't initialised.
 */
package com.nd.module_cloudalbum.ui.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Shows album photos through the image loader and reports the stages and progress of the load.
 */
public final class ImageUtils {

    /** The stages of a load and its progress (bytes so far of the total). */
    public interface ImgLoadingLintener {
        void onLoadingStarted(String uri, View view);

        void onLoadingFailed(String uri, View view, FailReason failReason);

        void onLoadingComplete(String uri, View view, Bitmap bitmap);

        void onLoadingCancelled(String uri, View view);

        /**
         * Each progress event fires this first and then onProgressUpdate with the same counts
         * widened from int, so an implementer handling both sees every step twice.
         */
        void onLoadingProgress(long current, long total);

        void onProgressUpdate(String uri, View view, long current, long total);
    }

    private ImageUtils() {
    }

    /**
     * listener must not be null, because each forwarded callback calls it without a check; pass
     * null to the four-argument form instead.
     */
    public static void displayImage(ImageView view, String url, final ImgLoadingLintener listener) {
        if (view == null || !ImageLoader.getInstance().isInited()) {
            return;
        }
        // Uses the shared DISPLAY_OPTIONS, which cache in memory and on disk.
        ImageLoader.getInstance().displayImage(url, view, ImageLoadUtils.DISPLAY_OPTIONS, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View v) {
                listener.onLoadingStarted(uri, v);
            }

            @Override
            public void onLoadingFailed(String uri, View v, FailReason failReason) {
                listener.onLoadingFailed(uri, v, failReason);
            }

            @Override
            public void onLoadingComplete(String uri, View v, Bitmap bitmap) {
                listener.onLoadingComplete(uri, v, bitmap);
            }

            @Override
            public void onLoadingCancelled(String uri, View v) {
                listener.onLoadingCancelled(uri, v);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String uri, View v, int current, int total) {
                listener.onLoadingProgress(current, total);
                listener.onProgressUpdate(uri, v, current, total);
            }
        });
    }

    /** Options for a photo shown with no placeholder background (full-screen viewing). */
    public static final com.nostra13.universalimageloader.core.DisplayImageOptions mNoBgOptions =
            new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).build();

    /** Shows a photo with the given options; listener may be null. */
    public static void displayImage(ImageView view, String url,
                                    com.nostra13.universalimageloader.core.DisplayImageOptions options,
                                    final ImgLoadingLintener listener) {
        if (view == null || !ImageLoader.getInstance().isInited()) {
            return;
        }
        // With no listener no wrappers are built, so nothing calls into null.
        if (listener == null) {
            ImageLoader.getInstance().displayImage(url, view, options);
            return;
        }
        // Same forwarding as the three-argument form, but with the caller's options.
        ImageLoader.getInstance().displayImage(url, view, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View v) {
                listener.onLoadingStarted(uri, v);
            }

            @Override
            public void onLoadingFailed(String uri, View v, FailReason failReason) {
                listener.onLoadingFailed(uri, v, failReason);
            }

            @Override
            public void onLoadingComplete(String uri, View v, Bitmap bitmap) {
                listener.onLoadingComplete(uri, v, bitmap);
            }

            @Override
            public void onLoadingCancelled(String uri, View v) {
                listener.onLoadingCancelled(uri, v);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String uri, View v, int current, int total) {
                listener.onLoadingProgress(current, total);
                listener.onProgressUpdate(uri, v, current, total);
            }
        });
    }

    /** Shows a GIF photo (the loader shows its first frame); listener may be null. */
    public static void displayGifImage(ImageView view, String url, ImgLoadingLintener listener) {
        // mNoBgOptions caches in memory and on disk and sets no placeholder images.
        displayImage(view, url, mNoBgOptions, listener);
    }

    /** Options that decode a photo at full colour depth (ARGB_8888). */
    private static final com.nostra13.universalimageloader.core.DisplayImageOptions ARGB_8888_OPTIONS =
            new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

    /** Shows a photo decoded at full colour depth (ARGB_8888). */
    public static void display8888dImage(ImageView view, String url) {
        // With no listener, the four-argument form loads without callbacks.
        displayImage(view, url, ARGB_8888_OPTIONS, null);
    }
}
