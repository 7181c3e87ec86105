/*
 * Lists what DownloadManager offers: repository handler and thread factory setup, task creation
 * and lifecycle control by id or id list, task queries, listener registration, preference flags,
 * queue counts and shutdown.
 */
package com.nd.hy.android.download.core;

import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.download.core.service.thread.DownloadThreadFactory;

import java.util.List;

/**
 * Package-private, so code outside this package works with DownloadManager itself.
 */
interface IDownloadManager
{
    void setDefaultRepositoryHandler(AbsRepositoryHandler handler);

    void setRepositoryHandler(String repositoryName, AbsRepositoryHandler handler);

    boolean hasRepositoryHandler(String repoName);

    void setDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory);

    DownloadThreadFactory getDownloadThreadFactory();

    /**
     * Returns the created task; DownloadManager starts it at once or saves it as paused.
     */
    DownloadTask add (TaskCreator taskCreator);

    void start(long taskId);

    void start(List<Long> taskIds);

    void startRightNow(long taskId);

    void startRightNow(List<Long> taskIds);

    void pause(long taskId);

    void pause(List<Long> taskIds);

    void pauseAll();

    void reDownload(long taskId);

    void reDownload(List<Long> taskIds);


    void delete(long taskId, boolean deleteFile);

    void delete(List<Long> taskIds, boolean deleteFile);

    DownloadTask getDownloadTask(long taskId);

    List<DownloadTask> getDownloadTasks(String customFilter);

    /**
     * DownloadManager holds listeners weakly, so callers must keep their own reference.
     */
    void addDownloadListener(DownloadListener listener);

    void removeDownloadListener(DownloadListener listener);

    String getRootDownloadDirectory();

    boolean isDownloadOnlyWifi();

    void setDownloadOnlyWifi(boolean onlyWifi);

    boolean isPauseOnNetworkChange();

    void setPauseOnNetworkChange(boolean pause);

    boolean isAnalyzeDNS();

    void setAnalyzeDNS(boolean analyzeDNS);

    boolean isCutInLineMode();

    void setCutInLineMode(boolean cutInLine);

    int getDownloadingCount();

    int getWaitingCount();

    /**
     * DownloadManager rejects zero or less with IllegalArgumentException.
     */
    void setMaxDownloadThreadCount(int maxDownloadThreadCount);

    void finish();
}
