/*
 * Implements IDownloadService with methods that do no work. Each one logs an error under TAG
 * saying the service is not ready, and each query returns a fixed default: a null context, false,
 * or a zero count. No state is kept between calls, so call order does not matter. Nothing passed
 * in is remembered, including repository handlers, the thread factory, network settings and thread
 * limits.
 */
package com.nd.hy.android.download.core.service;

import android.content.Context;
import android.util.Log;

import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.download.core.service.thread.DownloadThreadFactory;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * A invalid download service, used while the real service is not ready.
 * The methods of it always do nothing when called, except printing error logs to tell the callers there must be
 * something wrong.
 */
public class InvalidDownloadService implements IDownloadService {

    /**
     * The simple class name, "InvalidDownloadService", is used as the tag, so filtering the log by
     * it shows every one of these errors.
     */
    private static final String TAG = InvalidDownloadService.class.getSimpleName();

    public InvalidDownloadService() {
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Context getContext() {
        Log.e(TAG, "error call getContext, service is not ready");
        // Callers that use the returned context without a null check will throw a
        // NullPointerException.
        return null;
    }

    @Override
    public void setDefaultRepositoryHandler(AbsRepositoryHandler defaultRepositoryHandler) {
        Log.e(TAG, "error call setDefaultRepositoryHandler, service is not ready");
    }

    @Override
    public void setRepositoryHandler(String repositoryName, AbsRepositoryHandler repositoryHandler) {
        Log.e(TAG, "error call setRepositoryHandler, service is not ready");
    }

    @Override
    public boolean hasRepositoryHandler(String repositoryName) {
        Log.e(TAG, "error call hasRepositoryHandler, service is not ready");
        // This returns false even after setRepositoryHandler was called with the same name,
        // because that call stored nothing.
        return false;
    }

    @Override
    public void setDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) {
        Log.e(TAG, "error call setDownloadThreadFactory, service is not ready");
    }

    @Override
    public void start(long taskId) {
        // The task id is ignored, and the task is neither started nor queued here.
        Log.e(TAG, "error call start, service is not ready");
    }

    @Override
    public void start(List<Long> taskArray) {
        // The list is never read, so a null or empty list logs the same single error as a full
        // one.
        Log.e(TAG, "error call start, service is not ready");
    }

    @Override
    public void startRightNow(long taskId) {
        Log.e(TAG, "error call startRightNow, service is not ready");
    }

    @Override
    public void startRightNow(List<Long> taskArray) {
        Log.e(TAG, "error call startRightNow, service is not ready");
    }

    @Override
    public void pause(long taskId) {
        Log.e(TAG, "error call pause, service is not ready");
    }

    @Override
    public void pause(List<Long> taskArray) {
        Log.e(TAG, "error call pause, service is not ready");
    }

    @Override
    public void pauseAll() {
        Log.e(TAG, "error call pauseAll, service is not ready");
    }

    @Override
    public void reDownload(long taskId) {
        Log.e(TAG, "error call reDownload, service is not ready");
    }

    @Override
    public void reDownload(List<Long> taskArray) {
        Log.e(TAG, "error call reDownload, service is not ready");
    }

    @Override
    public void delete(long taskId, boolean isDeleteFile) {
        // No file is removed, whatever isDeleteFile is.
        Log.e(TAG, "error call delete, service is not ready");
    }

    @Override
    public void delete(List<Long> taskArray, boolean isDeleteFile) {
        Log.e(TAG, "error call delete, service is not ready");
    }

    @Override
    public void setDownloadOnlyWifi(boolean isDownloadOnlyWifi) {
        Log.e(TAG, "error call setDownloadOnlyWifi, service is not ready");
    }

    @Override
    public void setPauseOnNetworkChange(boolean pause) {
        Log.e(TAG, "error call setPauseOnNetworkChange, service is not ready");
    }

    @Override
    public void setAnalyzeDNS(boolean isAnalyzeDNS) {
        Log.e(TAG, "error call setAnalyzeDNS, service is not ready");
    }

    @Override
    public int getDownloadingCount() {
        Log.e(TAG, "error call getDownloadingCount, service is not ready");
        // A result of 0 looks the same as a real service with no tasks, so this value cannot tell
        // callers that the service is not ready.
        return 0;
    }

    @Override
    public int getWaitingCount() {
        Log.e(TAG, "error call getWaitingCount, service is not ready");
        return 0;
    }

    @Override
    public void setMaxDownloadThreadCount(int maxDownloadThreadCount) {
        // The requested thread count is dropped.
        Log.e(TAG, "error call setMaxDownloadThreadCount, service is not ready");
    }
}
