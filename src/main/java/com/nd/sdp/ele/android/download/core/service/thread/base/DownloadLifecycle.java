/*
 * Four hooks a download thread implements; only onDownload is declared to throw a checked
 * exception.
 */
package com.nd.sdp.ele.android.download.core.service.thread.base;

/**
 * The steps a download thread goes through: prepare, download, then complete or error.
 */
public interface DownloadLifecycle {

    void onPrepare();

    void onDownload() throws Exception;

    void onComplete();

    void onError(Throwable error);
}
