/*
 * Keeps a process-wide cache of download status snapshots keyed by task id, held in a concurrent
 * map on the single enum instance. A read that misses the cache loads the task from the task DAO
 * and caches the snapshot it builds. Writers can replace or remove single entries, and clearAll
 * empties the cache.
 */
package com.nd.hy.android.download.ui.views.status;

import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载状态内存提供
 */
public enum MemDownloadStatusProvider {
    INSTANCE;

    /**
     * 下载状态缓存
     * <pre>
     *     key: 下载任务id
     *     value: 下载状态
     * </pre>
     */
    private final Map<Long, MemDownloadStatus> resourceDownloadStatusMap = new ConcurrentHashMap<Long, MemDownloadStatus>();

    MemDownloadStatusProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public synchronized void clearAll() {
        resourceDownloadStatusMap.clear();
    }

    /**
     * 获取下载的状态描述，缓存中没有时从数据库读取并缓存
     *
     * @param downloadTaskId 下载 id
     * @return 下载信息描述
     */
    public MemDownloadStatus getDownloadStatus(long downloadTaskId) {
        if (resourceDownloadStatusMap.containsKey(downloadTaskId)) {
            return resourceDownloadStatusMap.get(downloadTaskId);
        } else {
            // On a miss the task is loaded from storage; a missing task returns null and caches
            // nothing, so the next call queries storage again.
            DownloadTask downloadTask = DownloadTaskDao.getTask(downloadTaskId);
            if (downloadTask != null) {
                MemDownloadStatus downloadStatus;
                // Only a task in error carries its error text into the snapshot; otherwise
                // getError on the snapshot returns null.
                if (downloadTask.isError()) {
                    downloadStatus = new MemDownloadStatus(downloadTask.getStatus(),
                            downloadTask.getProgress(), downloadTask.getFileSize(),
                            downloadTask.getError());
                } else {
                    downloadStatus = new MemDownloadStatus(downloadTask.getStatus(),
                            downloadTask.getProgress(), downloadTask.getFileSize());
                }

                // Cached under the id the loaded task reports rather than the requested id, so
                // later lookups hit only when the two match.
                resourceDownloadStatusMap.put(downloadTask.getTaskId(), downloadStatus);
                return downloadStatus;
            } else {
                return null;
            }

        }
    }

    /**
     * 设置下载信息状态
     *
     * @param downloadTaskId    下载任务Id
     * @param memDownloadStatus 下载状态
     */
    public void putDownloadStatus(long downloadTaskId, MemDownloadStatus memDownloadStatus) {
        // Overwrites any cached snapshot for this id; ConcurrentHashMap rejects a null value with
        // NullPointerException, so entries are dropped through removeDownloadStatus instead.
        resourceDownloadStatusMap.put(downloadTaskId, memDownloadStatus);
    }

    /**
     * 移除下载信息
     *
     * @param downloadTaskId 下载id
     */
    public void removeDownloadStatus(long downloadTaskId) {
        resourceDownloadStatusMap.remove(Long.valueOf(downloadTaskId));
    }
}
