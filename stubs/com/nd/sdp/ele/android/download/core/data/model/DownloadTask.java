// Stand-in for the maker's DBFlow-based download SDK (com.nd.sdp.ele.android.download.core), whose
// data.model package the first commit holds no file of and no registry serves.
package com.nd.sdp.ele.android.download.core.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.List;

/**
 * A download task: repositories that expand into resources, and the resources to download.
 * Stored in the DownloadTask table of the hy_download database.
 */
public class DownloadTask implements Serializable {

    long id;
    String title;
    String extraData;
    DownloadStatus status = DownloadStatus.STATUS_UNDEFINED;
    int progress;
    long fileSize = -1;
    String error;

    private transient List<DownloadResource> mResources;

    public long getTaskId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public boolean isCompleted() {
        return status != null && status.isCompleted();
    }

    /** The task's resources, read once and kept; setDownloadResources(null) makes the next call read again. */
    public List<DownloadResource> getResources() {
        if (mResources == null) {
            mResources = DownloadResource.ofTask(id);
        }
        return mResources;
    }

    public void setDownloadResources(List<DownloadResource> resources) {
        mResources = resources;
    }

    public List<ResourceRepository> getRepositories() {
        return ResourceRepository.ofTask(id);
    }

    public void save() {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("extraData", extraData);
        values.put("status", status == null ? null : status.name());
        values.put("progress", progress);
        values.put("fileSize", fileSize);
        values.put("error", error);
        id = DownloadStore.save("DownloadTask", id, values);
    }

    static DownloadTask load(long taskId) {
        Cursor c = DownloadStore.query("DownloadTask", "_id=?", String.valueOf(taskId));
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            DownloadTask task = new DownloadTask();
            task.id = DownloadStore.number(c, "_id");
            task.title = DownloadStore.string(c, "title");
            task.extraData = DownloadStore.string(c, "extraData");
            task.status = DownloadStore.status(c);
            task.progress = (int) DownloadStore.number(c, "progress");
            task.fileSize = DownloadStore.number(c, "fileSize");
            task.error = DownloadStore.string(c, "error");
            return task;
        } finally {
            c.close();
        }
    }
}
