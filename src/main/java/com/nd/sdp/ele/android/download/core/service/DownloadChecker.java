/*
 * Filters lists of download task ids before an action. Ids are removed through the list's
 * iterator, so the caller's own list shrinks. Each id costs one task lookup, and the list must
 * support removal.
 */
package com.nd.sdp.ele.android.download.core.service;

import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;

import java.util.Iterator;
import java.util.List;

/**
 * Drops, in place, the task ids an action does not apply to.
 */
public class DownloadChecker {

    private DownloadChecker() {
    }

    /** Keeps tasks that exist and are not completed. */
    public static void checkTaskToContinue(List<Long> taskIds) {
        for (Iterator<Long> it = taskIds.iterator(); it.hasNext(); ) {
            DownloadTask task = DownloadTaskDao.getTask(it.next());
            // Example: for ids 1, 2 and 3, where 2 has no task and 3 is completed, only 1 is left.
            if (task == null || task.isCompleted()) {
                it.remove();
            }
        }
    }

    /** Keeps tasks that exist and are not paused already. */
    public static void checkTaskToPause(List<Long> taskIds) {
        for (Iterator<Long> it = taskIds.iterator(); it.hasNext(); ) {
            DownloadTask task = DownloadTaskDao.getTask(it.next());
            // A task whose status is already a pause is dropped, so it is never paused twice.
            if (task == null || task.getStatus().isPause()) {
                it.remove();
            }
        }
    }

    /** Keeps tasks that exist. */
    public static void checkTaskToDelete(List<Long> taskIds) {
        for (Iterator<Long> it = taskIds.iterator(); it.hasNext(); ) {
            if (DownloadTaskDao.getTask(it.next()) == null) {
                it.remove();
            }
        }
    }

    /** Keeps tasks that exist. */
    public static void checkTaskToReDownload(List<Long> taskIds) {
        // Re-downloading needs only that the task exists, the same test as deleting.
        checkTaskToDelete(taskIds);
    }
}
