/*
 * Wraps the universal image loader so that every display call can carry HTTP request headers.
 * Callers take the singleton and call getImageLoaderUtilInstance, which makes sure the global
 * loader is initialised, and then display through Loader. Loader copies the caller's options and
 * attaches the header map as the downloader extra. The default configuration installs
 * HeaderDownloader, which copies that map onto each connection. Only the configuration given on
 * the first call counts; if it brings its own downloader, the headers reach the server only if
 * that downloader reads the extra.
 */
package com.nd.sdf.activityui.ui.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nd.sdf.activityui.upload.ActImageManage;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Loads the activity UI's images (posters, pictures) with the universal image loader; request
 * headers travel as the options' extra for the downloader.
 */
public final class ActImageLoaderUtils {

    private static final ActImageLoaderUtils INSTANCE = new ActImageLoaderUtils();

    /** Shows an image with request headers. */
    public static final class Loader {

        public void displayImage(String url, ImageAware imageAware, DisplayImageOptions options,
                                 ImageLoadingListener listener, Map<String, String> headers) {
            // The builder copies the caller's loading, failure and cache settings into new
            // options, so the options passed in are left unchanged and only the downloader extra
            // differs.
            DisplayImageOptions withHeaders = new DisplayImageOptions.Builder().cloneFrom(options)
                    .extraForDownloader(headers).build();
            ImageLoader.getInstance().displayImage(url, imageAware, withHeaders, listener);
        }
    }

    private final Loader mLoader = new Loader();

    private ActImageLoaderUtils() {
    }

    public static ActImageLoaderUtils getInstance() {
        return INSTANCE;
    }

    /** The loader, set up on first use (with the given configuration, or a default one). */
    public Loader getImageLoaderUtilInstance(Context context, ImageLoaderConfiguration configuration) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The global loader can be initialised only once, so every later call skips this branch
        // and ignores its configuration argument.
        if (!imageLoader.isInited()) {
            // The application context is used so the global loader does not keep a screen's
            // context.
            imageLoader.init(configuration != null ? configuration
                    : new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .imageDownloader(new HeaderDownloader(context.getApplicationContext())).build());
        }
        return mLoader;
    }

    /**
     * One drawable serves as the loading, empty-URI and failure image; memory caching is always
     * on, and the caller chooses disk caching.
     */
    public DisplayImageOptions getDefaultImageOptions(int defaultImageRes, boolean cacheOnDisk) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImageRes)
                .showImageForEmptyUri(defaultImageRes)
                .showImageOnFail(defaultImageRes)
                .cacheInMemory(true)
                .cacheOnDisk(cacheOnDisk)
                .build();
    }

    /** Shows the stored picture of a content-service dentry. */
    public static void loadImageByDentryId(Context context, ImageView imageView, String dentryId,
                                           DisplayImageOptions options) {
        // A null or empty dentry id gives a null URL, which the loader treats as an empty URI and
        // answers with the options' empty-URI image. Otherwise the URL asks the content service
        // for the 960 size.
        String url = dentryId == null || dentryId.isEmpty() ? null
                : CsManager.getDownCsUrlByRangeDen(dentryId, CsManager.CS_FILE_SIZE.SIZE_960);
        getInstance().getImageLoaderUtilInstance(context, null).displayImage(url, new ImageViewAware(imageView),
                options, null, ActImageManage.getHttpHashMap());
    }

    /** Adds the headers given as the downloader's extra to each request. */
    private static final class HeaderDownloader extends BaseImageDownloader {

        HeaderDownloader(Context context) {
            super(context);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
            HttpURLConnection connection = super.createConnection(url, extra);
            // Only a Map extra is used, and its entries are cast to String pairs as Loader
            // supplies them; any other extra, including null, leaves the connection as the base
            // class built it.
            if (extra instanceof Map) {
                for (Map.Entry<String, String> header : ((Map<String, String>) extra).entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            return connection;
        }
    }
}
