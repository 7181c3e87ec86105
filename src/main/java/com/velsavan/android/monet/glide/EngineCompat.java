/*
 * Creates, once per process, the memory cache, disk cache factory, Glide disk cache, cache
 * directories and OkHttp response cache used by the Glide integration, and hands them out. Every
 * getter first calls createAll, so the first caller with any context triggers creation from its
 * application context. The OkHttp client that downloads with progress is built lazily over that
 * cache. resetOkHttpClient drops the client and swaps in a new Cache on the same directory.
 */
package com.velsavan.android.monet.glide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskCacheAdapter;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.cache.MonetDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.MonetMemoryCache;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.MonetLogger;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * 提供Glide缓存相关对象的创建与获取
 */
class EngineCompat {
  /**
   * Volatile for the double-checked creation in getCacheOkClient; set to null by resetOkHttpClient
   * to force a rebuild.
   */
  static volatile OkHttpClient sCacheClient;
  private static File sDiskSourceCacheFile;
  private static File sDiskCacheFile;
  private static MemorySizeCalculator sCalculator;
  private static MemoryCache sMemoryCache;
  private static MonetDiskCacheFactory sCacheFactory;
  private static BitmapPool sBitmapPool;
  private static DiskCache sDiskCache;
  private static Cache sOkHttpCache;
  private static boolean sHasInit;

  EngineCompat() {
    if (Boolean.FALSE) { System.out.println(Hack.class); }
  }

  public static boolean isHasInit() {
    return sHasInit;
  }

  private static synchronized void createAll(Context ctx) {
    if (!sHasInit) {
      synchronized(EngineCompat.class) {
        final Context appCtx = ctx.getApplicationContext();
        sCalculator = new MemorySizeCalculator(appCtx);
        sMemoryCache = new MonetMemoryCache(sCalculator.getMemoryCacheSize());
        // The size limit passed below is 250 * 1024 * 1024 = 262,144,000 bytes.
        sCacheFactory = new MonetDiskCacheFactory(new MonetDiskCacheFactory.CacheDirectoryGetter() {
          {
            if (Boolean.FALSE) { System.out.println(Hack.class); }
          }

          @Override
          public File getCacheDirectory() {
            // sDiskCacheFile is assigned only here, when the factory asks for its directory, so
            // getDiskCacheFile returns null until then.
            sDiskCacheFile = createCacheDirectory(appCtx, "monet_disk_cache");
            return sDiskCacheFile;
          }
        }, 250 * (1024 * 1024));
        // Must run before genOkHttpCache, which reads sDiskSourceCacheFile; in the other order the
        // Cache would get a null directory.
        sDiskSourceCacheFile = createCacheDirectory(appCtx, "monet_source_disk_cache");
        sOkHttpCache = genOkHttpCache(ctx);

        sDiskCache = sCacheFactory.build();
      }

      // Set once the objects exist, so later calls skip creation.
      sHasInit = true;
    }
  }

  private static File createCacheDirectory(Context ctx, String diskCacheName) {
    // Returns null when the app has no cache dir, and the cache dir itself when the name is null.
    File cacheDirectory = ctx.getCacheDir();
    if (cacheDirectory == null) {
      cacheDirectory = null;
    } else if (diskCacheName != null) {
      cacheDirectory = new File(cacheDirectory, diskCacheName);
    }
    return cacheDirectory;
  }

  static MemoryCache getMemoryCache(Context ctx) {
    createAll(ctx);
    return sMemoryCache;
  }

  private static MemorySizeCalculator getCalculator(Context ctx) {
    createAll(ctx);
    return sCalculator;
  }

  static MonetDiskCacheFactory getCacheFactory(Context ctx) {
    createAll(ctx);
    return sCacheFactory;
  }

  @NonNull
  static DiskCache getDiskCache(Context ctx) {
    createAll(ctx);
    // Falls back to a DiskCacheAdapter when the factory built none, and keeps it for later calls.
    if (sDiskCache == null) {
      sDiskCache = new DiskCacheAdapter();
    }
    return sDiskCache;
  }

  @Nullable
  static File getDiskCacheFile(Context ctx) {
    createAll(ctx);
    return sDiskCacheFile;
  }


  static File getDiskSourceCacheFile(Context ctx) {
    createAll(ctx);
    return sDiskSourceCacheFile;
  }

  private static Cache getOkHttpCache(Context ctx) {
    createAll(ctx);
    return sOkHttpCache;
  }

  static void resetOkHttpClient(Context ctx) {
    try {
      // A failed delete is logged and the reset still goes on.
      getOkHttpCache(ctx).delete();
    } catch (IOException e) {
      MonetLogger.e("delete OkHttpCache FAIL!", e);
    }

    synchronized(EngineCompat.class) {
      // New Cache on the same directory; clearing the client makes the next getCacheOkClient build
      // one over it.
      sOkHttpCache = genOkHttpCache(ctx);
      sCacheClient = null;
    }
  }

  /**
   * 删除OKHttp Cache中对应url的缓存
   * @return 是否删除
   */
  public static boolean removeOkhttpCache(Context ctx, String key) {
    final Cache cache = getOkHttpCache(ctx);
    boolean isRemove = false;
    try {
      // Urls are compared exactly and only the first match is removed; an IOException is logged
      // and yields false.
      final Iterator<String> it = cache.urls();
      while (it.hasNext()) {
        if (it.next().equals(key)) {
          it.remove();
          isRemove = true;
          break;
        }
      }
    } catch (IOException ignore) {
      MonetLogger.w("remove cache error", ignore);
    }

    return isRemove;
  }

  static OkHttpClient getCacheOkClient(Context ctx, ProgressStreamModelLoader.ProgressScheduler scheduler) {
    // Double-checked: the scheduler is used only when the client is first built, so later callers
    // share that first interceptor.
    if (sCacheClient == null) {
      final Cache cache = getOkHttpCache(ctx);
      synchronized(EngineCompat.class) {
        if (sCacheClient == null) {
          // 配置带进度拦截和缓存的OkHttpClient
          sCacheClient = new OkHttpClient.Builder()
              .addInterceptor(new ProgressStreamModelLoader.ProgressInterceptor(scheduler))
              .cache(cache)
              .build();
        }
      }
    }

    return sCacheClient;
  }

  /**
   * 生成获取图片的OkHttpClient所用的缓存
   */
  private static Cache genOkHttpCache(Context ctx) {
    // 默认专用目录200M
    return new Cache(sDiskSourceCacheFile, 200L * 1024 * 1024);
  }
}
