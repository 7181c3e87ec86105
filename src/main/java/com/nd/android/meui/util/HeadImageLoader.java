/*
 * One shared DisplayImageOptions for list icons, caching images both in memory and on disk.
 */
package com.nd.android.meui.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 列表图标的图片加载参数
 */
public final class HeadImageLoader {

    public static final DisplayImageOptions sImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    private HeadImageLoader() {
    }
}
