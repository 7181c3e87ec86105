/*
 * Configures the process-wide Universal Image Loader instance and wraps its display and load
 * calls. init must run before the other methods, since each one calls ImageLoader.getInstance()
 * and relies on the configuration set there. The user-picture methods append a classid query
 * parameter and then delegate to displayImage or loadImage, which build fresh DisplayImageOptions
 * per call with memory and disk caching, power-of-two downsampling and ARGB_8888 pixels.
 */
package com.nd.sdp.module.bridge.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * 图片缓存管理类
 */
public final class ImageCacheUtil {

    private ImageCacheUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // 把图片存放到指定的目录中
        File cacheDir = new File(PathConf.IMAGE_CACHE_DIR);

        // Memory-cached images are decoded to at most 90 by 150; ten loader threads run at
        // priority 3; only one size per image URI is kept in memory; the LRU memory cache is
        // capped at 2 * 1024 * 1024 bytes, i.e. 2 MiB; queued tasks run newest first (LIFO);
        // downloads use a 5 s connect and 30 s read timeout.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration
                .Builder(context)
                .memoryCacheExtraOptions(90, 150)
                .threadPoolSize(10)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LRULimitedMemoryCache(2 * 1024 * 1024))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(200)
                .diskCache(new ImageDiskCache(cacheDir,
                        null,
                        new ImageUrlFileNameGenerator()))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000));

        ImageLoaderConfiguration config = builder.build();
        // The library keeps the first configuration it receives; a second init call without
        // destroying the loader does not replace it.
        ImageLoader.getInstance().init(config); // 全局初始化此配置
    }

    /**
     * 显示用户头像
     *
     * @param url            url地址
     * @param classId        班级Id
     * @param imageAware     ImageAware
     * @param defaultImageId 默认图片Id
     * @param errorImageId   加载错误展示的图片Id
     */
    public static void displayUserPic(String url, String classId,
                               ImageView imageAware, int defaultImageId,int errorImageId) {
        // url must be non-null. The classid parameter is joined with & when the URL already has a
        // query, else with ?: "a.png" with classId 7 becomes "a.png?classid=7", and "a.png?s=1"
        // becomes "a.png?s=1&classid=7".
        StringBuilder sb = new StringBuilder(url);
        if (url.contains("?")) {
            sb.append("&classid=").append(classId);
        } else {
            sb.append("?classid=").append(classId);
        }

        //显示图片
        displayImage(sb.toString(), imageAware, defaultImageId, errorImageId);
    }

    /**
     * 显示用户头像
     *
     * @param url        url地址
     * @param classId    班级Id
     * @param imageAware ImageAware
     */
    public static void displayUserPic(String url, String classId, ImageView imageAware) {
        // Same classid rule as the overload above, but the delegate sets no placeholder or error
        // image.
        StringBuilder sb = new StringBuilder(url);
        if (url.contains("?")) {
            sb.append("&classid=").append(classId);
        } else {
            sb.append("?classid=").append(classId);
        }

        //显示图片
        displayImage(sb.toString(), imageAware);

    }

    /**
     * 显示带Options设置的图片
     *
     * @param url            图片的url
     * @param defaultImageId 默认显示的图片
     * @param errorImageId   加载错误显示的图片
     */
    public static void displayImage(String url, ImageView imageAware, int defaultImageId,int errorImageId) {
        // defaultImageId is shown while loading and for an empty URI, errorImageId when loading
        // fails. new Handler() binds to the calling thread's Looper, so this must be called from a
        // thread that has one, such as the main thread; otherwise it throws.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(0)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .showImageOnLoading(defaultImageId)
                .showImageForEmptyUri(defaultImageId)
                .showImageOnFail(errorImageId)
                .build();
        // Returns at once; the image is delivered into the view asynchronously.
        ImageLoader.getInstance().displayImage(url, imageAware, options);
    }

    /**
     * 加载用户头像
     *
     * @param url      图片的url
     * @param imageLoadingListener 图片加载监听回调
     */
    public static void loadUserPic(String url, String classId,
                                   ImageLoadingListener imageLoadingListener) {
        // Same classid rule as displayUserPic; the result goes to the listener instead of a view.
        StringBuilder sb = new StringBuilder(url);
        if (url.contains("?")) {
            sb.append("&classid=").append(classId);
        } else {
            sb.append("?classid=").append(classId);
        }

        //加载图片
        loadImage(sb.toString(), imageLoadingListener);
    }

    /**
     * 加载图片
     *
     * @param url                  图片地址
     * @param imageLoadingListener 图片加载监听回调
     */
    public static void loadImage(String url, ImageLoadingListener imageLoadingListener) {
        //配置属性
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(0)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();

        // Loads without a target view; the bitmap arrives through imageLoadingListener callbacks.
        ImageLoader.getInstance().loadImage(url, options, imageLoadingListener);
    }

    /**
     * 显示图片
     *
     * @param url        url地址
     * @param imageAware ImageAware
     */
    public static void displayImage(String url, ImageView imageAware) {
        // Options match the other displayImage overload minus the loading, empty-URI and failure
        // images, and the same Looper requirement for new Handler() applies.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(0)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();

        ImageLoader.getInstance().displayImage(url, imageAware, options);
    }
}
