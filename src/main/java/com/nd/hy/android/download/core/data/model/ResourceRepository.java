/*
 * ActiveAndroid model for the ResourceRepository table. Each row holds a uri with an optional
 * name, extraData, a consume flag and an optional owning task. DownloadResource rows point at a
 * repository through their repository column, and getResource reads them back.
 * DownloadTaskDao.clearResource sets consume to false and deletes the linked resources.
 */
package com.nd.hy.android.download.core.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.nd.hy.android.download.core.data.model.column.IRepositoryColumn;

import java.io.Serializable;
import java.util.List;

/**
 * 资源库
 */
@Table(name = "ResourceRepository", id = "_id")
public class ResourceRepository extends Model implements IRepositoryColumn, Serializable {


    @Column(name = "name")
    String name;

    /**
     * uri and extraData carry indexes, which speeds up lookups by either value.
     */
    @Column(name = "uri", index = true)
    String uri;

    @Column(name = "consume")
    boolean consume;
    
    @Column(name = "extraData", index = true)
    String extraData;
    
    /**
     * Declared with cascade on delete, tying each repository's lifetime to its task row.
     */
    @Column(name = "task", onDelete = Column.ForeignKeyAction.CASCADE)
    DownloadTask downloadTask;
    
    public ResourceRepository() {
    }

    /**
     * Leaves name null.
     */
    public ResourceRepository(String uri, String extraData) {
        this(null, uri, extraData);
    }

    public ResourceRepository(String name, String uri, String extraData) {
        this.name = name;
        this.uri = uri;
        this.extraData = extraData;
    }

    /**
     * 返回数据库Id, 即{@link #getId()}
     */
    public long getRepositoryId() {
        return getId();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isConsume() {
        return consume;
    }

    public void setConsume(boolean consume) {
        this.consume = consume;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    public List<DownloadResource> getResource() {
        // Runs a fresh query for DownloadResource rows whose repository column holds this row's
        // id; nothing is cached.
        return getMany(DownloadResource.class, "repository");
    }
    
}
