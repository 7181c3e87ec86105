/*
 * Implements the core DiskCache on top of the Glide disk cache and the OkHttp response cache held
 * by EngineCompat. Entries are looked up by the key GlideKeyGenerator.genOriginKey builds from the
 * worker and the uri. Prefix removal and file lookup run only when the Glide cache implements
 * RemovableCache or FetchableCache. Otherwise remove deletes the exact key and the lookups report
 * nothing found.
 */
package com.velsavan.android.monet.glide;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideKeyGenerator;
import com.bumptech.glide.load.engine.cache.FetchableCache;
import com.bumptech.glide.load.engine.cache.RemovableCache;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.DiskCache;
import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.LoadWorker;
import com.velsavan.android.monet.glide.util.ThreadUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * {@link DiskCache}Glide的代理实现
 */
public class GlideDiskCache implements DiskCache {
    private LoadWorker worker;

    public GlideDiskCache(LoadWorker worker) {
        this.worker = worker;
        if (Boolean.FALSE) { System.out.println(Hack.class); }
    }

    @Override
    public void clear(@NonNull LoadContext ctx) {
        // Glide's disk cache is cleared first, then the OkHttp cache is deleted and its client
        // reset.
        Glide.get(ctx.getContext()).clearDiskCache();
        // 每次清空都复位OkHttp缓存与Client
        EngineCompat.resetOkHttpClient(ctx.getContext());
    }

    @Override
    public boolean remove(@NonNull LoadContext ctx, @NonNull String uri) {
        ThreadUtil.warnOnMainThread(uri);
        // 删除OkHttp原图缓存
        EngineCompat.removeOkhttpCache(ctx.getAppContext(), uri);

        com.bumptech.glide.load.engine.cache.DiskCache glideDiskCache = EngineCompat.getDiskCache(ctx.getContext());
        boolean res;
        // The result comes from the Glide cache only: the prefix removal's answer, or true after a
        // plain delete whatever it found.
        if (glideDiskCache instanceof RemovableCache) {
            // 删除前缀为key*的内容
            res = ((RemovableCache) glideDiskCache).removeByPrev(GlideKeyGenerator.genOriginKey(worker, uri));
        } else {
            glideDiskCache.delete(GlideKeyGenerator.genOriginKey(worker, uri));
            res = true;
        }

        return res;
    }

    @Override
    public boolean contains(@NonNull LoadContext ctx, @NonNull String uri) {
        ThreadUtil.warnOnMainThread(uri);
        com.bumptech.glide.load.engine.cache.DiskCache glideDiskCache = EngineCompat.getDiskCache(ctx.getContext());
        boolean contain = false;
        // Without FetchableCache this returns false; a null or empty file array also means not
        // contained.
        if (glideDiskCache instanceof FetchableCache) {
            File[] files = ((FetchableCache) glideDiskCache).fetchFiles(GlideKeyGenerator.genOriginKey(worker, uri));
            if (files != null && files.length > 0) {
                contain = true;
            }
        }

        return contain;
    }

    /**
     * @return 返回磁盘缓存路径
     */
    @Override public String getPath(@NonNull LoadContext ctx) {
        File file = EngineCompat.getDiskCacheFile(ctx.getContext());
        // Null while the disk cache directory has not been set up.
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * 查找原始路径对应的磁盘缓存路径（可能有多个）
     */
    @NonNull
    @WorkerThread
    @Override
    public List<File> findFiles(@NonNull LoadContext ctx, @NonNull String source) {
        ThreadUtil.warnOnMainThread(source);
        com.bumptech.glide.load.engine.cache.DiskCache glideDiskCache = EngineCompat.getDiskCache(ctx.getContext());

        // An immutable empty list when nothing is found; a hit is returned as a fixed-size view of
        // the array.
        List<File> list = Collections.emptyList();
        if (glideDiskCache instanceof FetchableCache) {
            File[] files = ((FetchableCache) glideDiskCache).fetchFiles(GlideKeyGenerator.genOriginKey(worker, source));
            if (files != null && files.length > 0) {
                list = Arrays.asList(files);
            }
        } else {
            glideDiskCache.delete(GlideKeyGenerator.genOriginKey(worker, source));
        }

        return list;
    }

    /**
     * 查找url对应的原图缓存文件
     */
    @Nullable
    @Override
    public File findSource(@NonNull LoadContext ctx, @NonNull String path) {
        ThreadUtil.warnOnMainThread(path);
        com.bumptech.glide.load.engine.cache.DiskCache glideDiskCache = EngineCompat.getDiskCache(ctx.getContext());
        // Null when the Glide cache is not a FetchableCache; otherwise whatever fetchSourceFile
        // returns for the key.
        return glideDiskCache instanceof FetchableCache ? ((FetchableCache) glideDiskCache).fetchSourceFile(
                GlideKeyGenerator.genOriginKey(worker, path)) : null;
    }
}
