// Stand-in for the maker's DBFlow-based download SDK (com.nd.sdp.ele.android.download.core), whose
// data.loader package the first commit holds no file of and no registry serves.
package com.nd.sdp.ele.android.download.core.data.loader;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStore;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;

/**
 * Reads and removes tasks and resources of the hy_download database.
 */
public final class DownloadTaskDao {

    private DownloadTaskDao() {
    }

    public static DownloadTask getTask(long taskId) {
        return DownloadStore.task(taskId);
    }

    /** Removes the task with its repositories and resources. */
    public static void deleteTask(long taskId) {
        String[] args = {String.valueOf(taskId)};
        DownloadStore.db().delete("DownloadResource", "task=?", args);
        DownloadStore.db().delete("ResourceRepository", "task=?", args);
        DownloadStore.db().delete("DownloadTask", "_id=?", args);
    }

    /** Forgets what the task had downloaded: its resources go and its repositories are expanded again. */
    public static void clearResource(long taskId) {
        String[] args = {String.valueOf(taskId)};
        DownloadStore.db().delete("DownloadResource", "task=?", args);
        DownloadStore.db().execSQL("UPDATE ResourceRepository SET consume=0 WHERE task=?", args);
        DownloadStore.db().execSQL("UPDATE DownloadTask SET progress=0, fileSize=-1 WHERE _id=?", args);
    }

    /** A completed resource, other than resId, whose file has this MD5. */
    public static DownloadResource getOtherCompleteResourceWithMd5(long resId, String md5) {
        return DownloadStore.first("_id<>? AND md5=? AND status=?", String.valueOf(resId), md5, "STATUS_COMPLETED");
    }

    public static boolean containsOtherResource(long resId, String localPath) {
        return DownloadStore.first("_id<>? AND localPath=?", String.valueOf(resId), localPath) != null;
    }

    public static boolean containsOtherCompleteResource(long resId, String localPath) {
        return DownloadStore.first("_id<>? AND localPath=? AND status=?", String.valueOf(resId), localPath,
                "STATUS_COMPLETED") != null;
    }
}
