/*
 * Events raised by a per-task download thread, each carrying the DownloadTask object itself rather
 * than its id. onPauseForNetwork is a separate event from onPause, so the receiver can treat the
 * two pauses differently, and onError passes the raw Throwable.
 */
package com.nd.hy.android.download.core.service.thread.base;

import com.nd.hy.android.download.core.data.model.DownloadTask;

/**
 * 任务线程的状态回调, 由下载线程管理器保存状态并广播事件
 */
public interface DownloadThreadListener {

    void onStart(DownloadTask downloadTask);

    void onPrepared(DownloadTask downloadTask);

    void onProgress(DownloadTask downloadTask, int progress);

    void onPause(DownloadTask downloadTask);

    void onPauseForNetwork(DownloadTask downloadTask);

    void onCompleted(DownloadTask downloadTask);

    void onError(DownloadTask downloadTask, Throwable e);

    void onSpeed(DownloadTask downloadTask, long byteSpeed);
}
