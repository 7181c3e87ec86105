// Stand-in for the maker's DBFlow-based download SDK (com.nd.sdp.ele.android.download.core), whose
// data.model package the first commit holds no file of and no registry serves.
package com.nd.sdp.ele.android.download.core.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A repository of a task: a named source (uri) that its handler expands into resources once
 * (consume). Stored in the ResourceRepository table.
 */
public class ResourceRepository implements Serializable {

    long id;
    String name;
    String uri;
    String extraData;
    boolean consume;
    long taskId;

    public ResourceRepository() {
    }

    public ResourceRepository(String name, String uri, DownloadTask task) {
        this.name = name;
        this.uri = uri;
        this.taskId = task.getTaskId();
    }

    public long getRepositoryId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public boolean isConsume() {
        return consume;
    }

    public void setConsume(boolean consume) {
        this.consume = consume;
    }

    public DownloadTask getDownloadTask() {
        return DownloadTask.load(taskId);
    }

    public void save() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("uri", uri);
        values.put("extraData", extraData);
        values.put("consume", consume ? 1 : 0);
        values.put("task", taskId);
        id = DownloadStore.save("ResourceRepository", id, values);
    }

    static ResourceRepository load(long repositoryId) {
        List<ResourceRepository> list = read("_id=?", String.valueOf(repositoryId));
        return list.isEmpty() ? null : list.get(0);
    }

    static List<ResourceRepository> ofTask(long taskId) {
        return read("task=?", String.valueOf(taskId));
    }

    private static List<ResourceRepository> read(String selection, String arg) {
        List<ResourceRepository> list = new ArrayList<>();
        Cursor c = DownloadStore.query("ResourceRepository", selection, arg);
        try {
            while (c.moveToNext()) {
                ResourceRepository repository = new ResourceRepository();
                repository.id = DownloadStore.number(c, "_id");
                repository.name = DownloadStore.string(c, "name");
                repository.uri = DownloadStore.string(c, "uri");
                repository.extraData = DownloadStore.string(c, "extraData");
                repository.consume = DownloadStore.number(c, "consume") != 0;
                repository.taskId = DownloadStore.number(c, "task");
                list.add(repository);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
