/*
 * Control surface of the download engine. Callers register repository handlers by name, with a
 * default fallback, and a thread factory. They then start, pause, re-download or delete tasks by
 * database id, one at a time or as a list, and tune network behaviour and the concurrency limit.
 * Both the working service and the not-ready stub implement it, so callers can hold this type in
 * either state.
 */
package com.nd.hy.android.download.core.service;

import android.content.Context;

import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.download.core.service.thread.DownloadThreadFactory;

import java.util.List;

/**
 * 下载服务接口, {@link DownloadService} 与未就绪时的 {@link InvalidDownloadService} 实现
 */
public interface IDownloadService {

    Context getContext();

    void setDefaultRepositoryHandler(AbsRepositoryHandler defaultRepositoryHandler);

    /**
     * repositoryName is the name stored on each ResourceRepository through
     * TaskCreator.addRepository.
     */
    void setRepositoryHandler(String repositoryName, AbsRepositoryHandler repositoryHandler);

    boolean hasRepositoryHandler(String repositoryName);

    void setDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory);

    void start(long taskId);

    void start(List<Long> taskArray);

    void startRightNow(long taskId);

    void startRightNow(List<Long> taskArray);

    void pause(long taskId);

    void pause(List<Long> taskArray);

    void pauseAll();

    void reDownload(long taskId);

    void reDownload(List<Long> taskArray);

    void delete(long taskId, boolean isDeleteFile);

    void delete(List<Long> taskArray, boolean isDeleteFile);

    void setDownloadOnlyWifi(boolean isDownloadOnlyWifi);

    void setPauseOnNetworkChange(boolean pause);

    void setAnalyzeDNS(boolean isAnalyzeDNS);

    int getDownloadingCount();

    int getWaitingCount();

    void setMaxDownloadThreadCount(int maxDownloadThreadCount);
}
