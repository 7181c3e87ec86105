/*
 * Callback surface for the lifecycle of a download task, where every event identifies the task by
 * its numeric id. Implementers who care about only a few events can extend SimpleDownloadListener.
 */
package com.nd.hy.android.download.core;

import com.nd.hy.android.download.core.data.model.DownloadStatus;

/**
 * 下载事件监听, 由 {@link DownloadManager} 在主线程回调
 */
public interface DownloadListener {

    void onAdd(long taskId);

    void onStart(long taskId, int progress);

    void onPrepared(long taskId);

    void onPause(long taskId, DownloadStatus status);

    void onError(long taskId, ErrorType errorType);

    void onComplete(long taskId);

    void onProgress(long taskId, int progress);

    void onWait(long taskId);

    void onSpeed(long taskId, long speed);

    void onDeleted(long taskId);

    void onReDownload(long taskId);
}
