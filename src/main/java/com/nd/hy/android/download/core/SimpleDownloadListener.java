/*
 * Adapter that implements every DownloadListener callback as an empty method, so a subclass
 * overrides only the events it handles.
 */
package com.nd.hy.android.download.core;

import com.nd.hy.android.download.core.data.model.DownloadStatus;

/**
 * 空实现的下载监听, 子类只重写关心的事件
 */
public class SimpleDownloadListener implements DownloadListener {

    @Override
    public void onAdd(long taskId) {
    }

    @Override
    public void onStart(long taskId, int progress) {
    }

    @Override
    public void onPrepared(long taskId) {
    }

    @Override
    public void onPause(long taskId, DownloadStatus status) {
    }

    /**
     * An error event is dropped unless a subclass overrides this method.
     */
    @Override
    public void onError(long taskId, ErrorType errorType) {
    }

    /**
     * A completion event is likewise ignored unless overridden.
     */
    @Override
    public void onComplete(long taskId) {
    }

    @Override
    public void onProgress(long taskId, int progress) {
    }

    @Override
    public void onWait(long taskId) {
    }

    @Override
    public void onSpeed(long taskId, long speed) {
    }

    @Override
    public void onDeleted(long taskId) {
    }

    @Override
    public void onReDownload(long taskId) {
    }
}
