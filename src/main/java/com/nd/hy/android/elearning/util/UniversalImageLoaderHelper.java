package com.nd.hy.android.elearning.util;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * ImageLoader 管理辅助类
 */
public class UniversalImageLoaderHelper {
    /**
     * Size of the loader's thread pool, set in initImageLoader.
     */
    private static int DEFAULT_THREAD_POOL_SIZE = 3;

    public UniversalImageLoaderHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化
     *
     * @param context
     */
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you may tune some of them,
        // or you can create default configuration by ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // Runs loader threads below normal priority, at 5 - 2 = 3, so image decoding competes less
        // with the UI thread.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        // 10 * 1024 * 1024 = 10485760 bytes (10 MB) for the LRU memory cache.
        config.memoryCache(new LruMemoryCache(10 * 1024 * 1024));
        config.memoryCacheSize(10 * 1024 * 1024);
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 MB disk cache, capped at 200 files by the next line. Files are named by the MD5 of
        // the URI.
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        config.diskCacheFileCount(200);
        // LIFO loads the most recently requested images first, which favors views currently on
        // screen while scrolling.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs(); // Remove for release app

        // Initialize ImageLoader with configuration.
        config.threadPoolSize(DEFAULT_THREAD_POOL_SIZE);
        // Decoded images for the memory cache are bounded to at most 1024 wide and 6048 high.
        config.memoryCacheExtraOptions(1024, 6048);
        // ImageLoader is a singleton. This must run before any display call.
        ImageLoader.getInstance().init(config.build());
    }
}
