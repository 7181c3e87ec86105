/*
 * Reading returns the first repository, in list order, whose extra data holds the key, and decodes
 * its text with Jackson. Writing picks the repository that holds the key, else the first, replaces
 * that one key and saves it. Other keys and repositories are left as they were.
 */
package com.nd.hy.android.platform.course.core.download;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * The course core's download helper over the DBFlow-based download SDK: a task keeps its extend data as a JSON
 * object in its repositories' extra data, each key's value a JSON text of its own (as the view.download helper
 * does for the older SDK).
 */
public class DownloadHelper {

    /**
     * One shared mapper with Jackson defaults, so a stored value with a field the class lacks
     * fails to read.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** The value stored under the key in the task's repositories, read as the given class; null when none. */
    public static Object getExtendDataFromTask(DownloadTask downloadTask, String key, Class clazz) {
        List<ResourceRepository> repositories = downloadTask.getRepositories();
        if (repositories == null) {
            return null;
        }
        for (ResourceRepository repository : repositories) {
            // Null extra data is skipped without parsing.
            if (repository.getExtraData() == null) {
                continue;
            }
            try {
                JSONObject extraDataJson = new JSONObject(repository.getExtraData());
                if (extraDataJson.has(key)) {
                    return MAPPER.readValue(extraDataJson.getString(key), clazz);
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Stores the value (as its JSON text) under the key in the task's repository that holds the key, or else its
     * first repository, and saves that repository; false when the task has none or the value cannot be written.
     */
    public static boolean updateTaskExtendData(DownloadTask downloadTask, String key, Object value) {
        List<ResourceRepository> repositories = downloadTask.getRepositories();
        if (repositories == null || repositories.isEmpty()) {
            return false;
        }
        ResourceRepository target = repositories.get(0);
        for (ResourceRepository repository : repositories) {
            try {
                if (repository.getExtraData() != null && new JSONObject(repository.getExtraData()).has(key)) {
                    target = repository;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // Null or empty extra data starts a new object; unparsable text throws here, and the
            // method returns false without saving.
            JSONObject extraDataJson = target.getExtraData() == null || target.getExtraData().isEmpty()
                    ? new JSONObject() : new JSONObject(target.getExtraData());
            // Encoding failures are IOExceptions and also end in false with nothing saved.
            extraDataJson.put(key, MAPPER.writeValueAsString(value));
            target.setExtraData(extraDataJson.toString());
            target.save();
            return true;
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
