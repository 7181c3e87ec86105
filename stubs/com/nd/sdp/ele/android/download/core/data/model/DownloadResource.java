// Stand-in for the maker's DBFlow-based download SDK (com.nd.sdp.ele.android.download.core), whose
// data.model package the first commit holds no file of and no registry serves.
package com.nd.sdp.ele.android.download.core.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One file to download for a task. Stored in the DownloadResource table.
 */
public class DownloadResource implements Serializable {

    long id;
    String uri;
    String title;
    long fileSize = -1;
    String extraData;
    String localPath;
    DownloadStatus status = DownloadStatus.STATUS_UNDEFINED;
    int progress;
    String contentType;
    String md5;
    long repositoryId;
    long taskId;

    public static Builder Builder(String uri) {
        return new Builder(uri);
    }

    public long getResId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getTitle() {
        return title;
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
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public ResourceRepository getRepository() {
        return repositoryId == 0 ? null : ResourceRepository.load(repositoryId);
    }

    public void setRepository(ResourceRepository repository) {
        repositoryId = repository == null ? 0 : repository.getRepositoryId();
    }

    public DownloadTask getDownloadTask() {
        return taskId == 0 ? null : DownloadTask.load(taskId);
    }

    public void setDownloadTask(DownloadTask task) {
        taskId = task == null ? 0 : task.getTaskId();
    }

    public void save() {
        ContentValues values = new ContentValues();
        values.put("uri", uri);
        values.put("title", title);
        values.put("fileSize", fileSize);
        values.put("extraData", extraData);
        values.put("localPath", localPath);
        values.put("status", status == null ? null : status.name());
        values.put("progress", progress);
        values.put("contentType", contentType);
        values.put("md5", md5);
        values.put("repository", repositoryId);
        values.put("task", taskId);
        id = DownloadStore.save("DownloadResource", id, values);
    }

    static List<DownloadResource> ofTask(long taskId) {
        return read("task=?", String.valueOf(taskId));
    }

    static List<DownloadResource> read(String selection, String... args) {
        List<DownloadResource> list = new ArrayList<>();
        Cursor c = DownloadStore.query("DownloadResource", selection, args);
        try {
            while (c.moveToNext()) {
                DownloadResource resource = new DownloadResource();
                resource.id = DownloadStore.number(c, "_id");
                resource.uri = DownloadStore.string(c, "uri");
                resource.title = DownloadStore.string(c, "title");
                resource.fileSize = DownloadStore.number(c, "fileSize");
                resource.extraData = DownloadStore.string(c, "extraData");
                resource.localPath = DownloadStore.string(c, "localPath");
                resource.status = DownloadStore.status(c);
                resource.progress = (int) DownloadStore.number(c, "progress");
                resource.contentType = DownloadStore.string(c, "contentType");
                resource.md5 = DownloadStore.string(c, "md5");
                resource.repositoryId = DownloadStore.number(c, "repository");
                resource.taskId = DownloadStore.number(c, "task");
                list.add(resource);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** A new resource: its uri and what the repository handler knows of it. */
    public static class Builder {
        private final DownloadResource mResource = new DownloadResource();

        Builder(String uri) {
            mResource.uri = uri;
        }

        public Builder localPath(String localPath) {
            mResource.localPath = localPath;
            return this;
        }

        public Builder title(String title) {
            mResource.title = title;
            return this;
        }

        public Builder fileSize(long fileSize) {
            mResource.fileSize = fileSize;
            return this;
        }

        public Builder extraData(String extraData) {
            mResource.extraData = extraData;
            return this;
        }

        public DownloadResource build() {
            return mResource;
        }
    }
}
