/*
 * Every callback carries the task it concerns, so one listener can serve many task threads at
 * once. Progress and speed come as plain numbers next to the task, and a pause caused by the
 * network has its own callback.
 */
package com.nd.sdp.ele.android.download.core.service.thread.base;

import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;

/**
 * State callbacks of a task thread; the thread manager stores the state and broadcasts it.
 */
public interface DownloadThreadListener {

    void onStart(DownloadTask downloadTask);

    void onPrepared(DownloadTask downloadTask);

    void onProgress(DownloadTask downloadTask, int progress);

    void onPause(DownloadTask downloadTask);

    void onPauseForNetwork(DownloadTask downloadTask);

    void onCompleted(DownloadTask downloadTask);

    void onError(DownloadTask downloadTask, Throwable error);

    void onSpeed(DownloadTask downloadTask, long size);
}
