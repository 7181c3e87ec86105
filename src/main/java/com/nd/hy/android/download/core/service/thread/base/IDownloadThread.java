/*
 * Hooks of one download thread; only onDownload declares a checked exception, so the transfer
 * itself may fail with any Exception.
 */
package com.nd.hy.android.download.core.service.thread.base;

/**
 * 下载线程的生命周期回调
 */
public interface IDownloadThread {

    void onPrepare();

    void onDownload() throws Exception;

    void onProgress(int progress);

    void onSpeed(long speed);

    void onComplete();

    void onError(Throwable error);

    void cancel();
}
