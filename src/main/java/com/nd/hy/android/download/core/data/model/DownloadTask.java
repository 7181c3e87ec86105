/*
 * Persists one download job as an ActiveAndroid row. Descriptive text, a tracked status and
 * progress, and the recorded size, error and creation time live in its columns. Repositories and
 * resources are child rows that point back through their "task" column and are queried fresh on
 * each call. The is* helpers delegate to DownloadStatus and return false when the status is null.
 */
package com.nd.hy.android.download.core.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * 下载任务: 一个任务由若干资源库(ResourceRepository)展开成若干下载资源(DownloadResource)
 */
@Table(name = "DownloadTask", id = "_id")
public class DownloadTask extends Model implements Serializable {

    @Column(name = "title")
    String title;

    /**
     * Indexed, so queries that filter on description avoid a full table scan.
     */
    @Column(name = "description", index = true)
    String description;

    /**
     * Indexed for the same reason, for queries that filter on extraData.
     */
    @Column(name = "extraData", index = true)
    String extraData;

    @Column(name = "status")
    DownloadStatus status = DownloadStatus.STATUS_UNDEFINED;

    @Column(name = "progress")
    int progress;

    /** 总大小(字节), 未计算时为负数 */
    @Column(name = "fileSize")
    long fileSize = -1;

    @Column(name = "error")
    String error;

    /**
     * Set from the wall clock whenever an object is constructed; for a row loaded by
     * ActiveAndroid, the stored value then replaces it.
     */
    @Column(name = "createTime")
    long createTime = System.currentTimeMillis();

    public DownloadTask() {
    }

    /**
     * 返回数据库Id, 即{@link #getId()}
     */
    public long getTaskId() {
        // Unboxes the Long id, so a task that was never saved throws NullPointerException here.
        return getId();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isError() {
        // A null status counts as not in error, as it does in the other is* checks.
        return status != null && status.isError();
    }

    /** 任务的资源库 */
    public List<ResourceRepository> getRepositories() {
        // Runs a query on every call, so callers that loop should keep the list; only rows already
        // saved with this task's id are returned.
        return getMany(ResourceRepository.class, "task");
    }

    /** 任务的下载资源 */
    public List<DownloadResource> getResources() {
        // Also queried on every call; resources appear only after they are saved with this task
        // set.
        return getMany(DownloadResource.class, "task");
    }

    public boolean isCompleted() {
        return status != null && status.isCompleted();
    }

    public boolean isPause() {
        return status != null && status.isPause();
    }

    public boolean isPreparing() {
        return status != null && status.isPreparing();
    }

    public boolean isDownloading() {
        return status != null && status.isDownloading();
    }

    public boolean isWaiting() {
        return status != null && status.isWaiting();
    }
}
