/*
 * Exposes cancelling one download by url, and releasing them all, to the chat screens through
 * ChatExtraDownloader.
 */
package com.nd.module_im.im.util;

import android.content.Context;

/**
 * The downloader the chat items hand to the photo viewer: a download can be cancelled by its url,
 * and all of them stop when the chat screen goes.
 */
public class PhotoViewExtraDownloader extends ChatExtraDownloader {

    public PhotoViewExtraDownloader(Context context) {
        super(context);
    }

    /**
     * A null url, or one with no download running, does nothing.
     */
    public void cancelDownload(String url) {
        cancel(url);
    }

    /**
     * After this call, every later download fails with an IOException.
     */
    public void onDestory() {
        release();
    }
}
