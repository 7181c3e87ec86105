/*
 * Persists one downloadable file as an ActiveAndroid row keyed by _id. The row records where the
 * file comes from and where it lands, its size, content type, status and progress, plus foreign
 * keys to the repository that produced it and the task it belongs to. Both foreign keys cascade,
 * so deleting either parent row deletes the resource too. Field setters change only the in-memory
 * object until save() writes it.
 */
package com.nd.hy.android.download.core.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * 下载资源: 一个要下载到本地的文件
 */
@Table(name = "DownloadResource", id = "_id")
public class DownloadResource extends Model implements Serializable {

    /**
     * Indexed, so queries that filter resources by remote uri avoid a full table scan.
     */
    @Column(name = "uri", index = true)
    String uri;

    @Column(name = "title")
    String title;

    /**
     * -1 marks an unknown size; the four-argument constructor replaces it with the caller's value.
     */
    @Column(name = "fileSize")
    long fileSize = -1;

    @Column(name = "extraData")
    String extraData;

    /**
     * Indexed for lookups by local file; it stays null until a path is assigned.
     */
    @Column(name = "localPath", index = true)
    String localPath;

    /**
     * New rows start as STATUS_UNDEFINED, and ActiveAndroid stores the enum by its constant name.
     */
    @Column(name = "status")
    DownloadStatus status = DownloadStatus.STATUS_UNDEFINED;

    @Column(name = "progress")
    int progress;

    /** 服务器返回的 Content-Type */
    @Column(name = "contentType")
    String contentType;

    /** 创建该资源的资源库, 删除资源库时一并删除 */
    @Column(name = "repository", onDelete = Column.ForeignKeyAction.CASCADE)
    ResourceRepository repository;

    /** 所属任务, 删除任务时一并删除 */
    @Column(name = "task", onDelete = Column.ForeignKeyAction.CASCADE)
    DownloadTask downloadTask;

    /**
     * ActiveAndroid uses this no-argument constructor to rebuild rows from queries, after which
     * the loaded columns replace the defaults.
     */
    public DownloadResource() {
    }

    /**
     * Leaves localPath, repository and task unset, and status at its default; the parent links
     * must be set before save() for the row to belong to a task.
     */
    public DownloadResource(String uri, String title, long fileSize, String extraData) {
        this.uri = uri;
        this.title = title;
        this.fileSize = fileSize;
        this.extraData = extraData;
    }

    /**
     * 返回数据库Id, 即{@link #getId()}
     */
    public long getResId() {
        // Unboxes ActiveAndroid's Long id, so calling this before the first save(), while the id
        // is null, throws NullPointerException.
        return getId();
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        // Changes only this object; the new status reaches the database on the next save().
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Likewise held in memory until save() is called.
        this.progress = progress;
    }

    public ResourceRepository getRepository() {
        return repository;
    }

    public void setRepository(ResourceRepository repository) {
        this.repository = repository;
    }

    public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
