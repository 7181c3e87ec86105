/*
 * Process-wide cache of resource download status, built from two maps: a resource key maps to a
 * task id, and a task id maps to a ResDownloadStatus. getDownloadStatus reads through both maps,
 * and on a miss it asks DownloadHelper, caches the task id and a status snapshot, and returns that
 * snapshot. putDownloadStatus and removeDownloadStatus change only the task-id map, so the
 * key-to-task link survives them.
 */
package com.nd.hy.android.platform.course.view.content.status;

import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum ResourceStatusProvider {

    INSTANCE;

    private final Map<String, Long> resourceDownloadTaskMap = new ConcurrentHashMap<>();
    private final Map<Long, ResDownloadStatus> resourceDownloadStatusMap = new ConcurrentHashMap<>();

    ResourceStatusProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public synchronized void clearAll() {
        resourceDownloadTaskMap.clear();
        resourceDownloadStatusMap.clear();
    }

    public ResDownloadStatus getDownloadStatus(ResourceType resourceType, String resourceId) {
        String resourceKey = genResourceKey(resourceType, resourceId);
        // A null key skips the cache entirely, so such lookups reach DownloadHelper every time.
        Long downloadTaskId = resourceKey == null ? null : resourceDownloadTaskMap.get(resourceKey);

        ResDownloadStatus result = null;
        if (downloadTaskId != null) {
            // A cached task id returns whatever status is stored now; after removeDownloadStatus
            // this is null, and DownloadHelper is not asked again.
            result = resourceDownloadStatusMap.get(downloadTaskId);
        } else {
            DownloadTask downloadTask = DownloadHelper.getDownloadTask(resourceType, resourceId);
            if (downloadTask != null) {
                if (resourceKey != null) {
                    resourceDownloadTaskMap.put(resourceKey, downloadTask.getTaskId());
                }
                // The snapshot copies status, progress and size at this moment; later changes
                // arrive only through putDownloadStatus or the setters.
                resourceDownloadStatusMap.put(downloadTask.getTaskId(), new ResDownloadStatus(downloadTask.getStatus(),
                        downloadTask.getProgress(), downloadTask.getFileSize()));
                result = resourceDownloadStatusMap.get(downloadTask.getTaskId());
            } else {
                result = null;
            }
        }

        return result;
    }

    /**
     * Replaces the status for a task id whether or not any resource key points to it yet.
     */
    public void putDownloadStatus(long downloadTaskId, ResDownloadStatus resDownloadStatus) {
        resourceDownloadStatusMap.put(downloadTaskId, resDownloadStatus);
    }

    public void removeDownloadStatus(long downloadTaskId) {
        resourceDownloadStatusMap.remove(downloadTaskId);
    }

    /**
     * Returns null when either part is missing. Such lookups are not cached.
     */
    private static String genResourceKey(ResourceType resourceType, String resourceId) {
        return resourceType != null && resourceId != null ? String.format("%s_%s", resourceType.name(), resourceId) : null;
    }
}
