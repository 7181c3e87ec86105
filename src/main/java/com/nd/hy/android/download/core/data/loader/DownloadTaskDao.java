/*
 * Static helpers over ActiveAndroid queries for download tasks and the resources attached to them.
 * Tasks are read by id, by extraData or by a raw where clause. clearResource and the pause methods
 * each change several rows inside one database transaction, so the changes are committed together
 * or not at all. The contains methods check whether any other resource row uses the same local
 * path.
 */
package com.nd.hy.android.download.core.data.loader;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;

import java.util.List;

/**
 * 下载任务数据访问辅助类 
 */
public class DownloadTaskDao {
    

    private DownloadTaskDao(){}
    
    /**
     * executeSingle gives the first matching row or null, and clearResource relies on that null to
     * stop early.
     */
    public static DownloadTask getTask(long id) {
        return new Select().from(DownloadTask.class).where("_id = ?",id) //
                .executeSingle();
    }

    /**
     * A null argument means no filter, so every task is returned; pauseAllDownloadingTask uses
     * that form.
     */
    public static List<DownloadTask> getTasks(String taskExtraData) {
        if (taskExtraData == null) {
            return new Select().from(DownloadTask.class).execute();
        } else {
            return new Select().from(DownloadTask.class).where("extraData = ?", taskExtraData).execute();
        }
    }
    
    /**
     * The where text is passed as written, and args fill its ? placeholders in order.
     */
    public static List<DownloadTask> getTasks(String where, Object... args){
        return new Select().from(DownloadTask.class).where(where, args).execute();
    }

    /**
     * Resets a task to a fresh, undownloaded state: repositories are released, repository-linked
     * resources are deleted, and standalone resources and the task itself have their status, path
     * and progress cleared.
     */
    public static void clearResource(long taskId) {
        
        DownloadTask downloadTask = getTask(taskId);
        
        if (downloadTask == null) return;
        
        // Both lists are loaded before the transaction opens, so changes made inside it don't
        // change what is iterated.
        List<ResourceRepository> rescouces = downloadTask.getRepositories();
        List<DownloadResource> tempResources = downloadTask.getResources();
        
        // If any save or delete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls everything back.
        ActiveAndroid.beginTransaction();

        try {
            for (ResourceRepository repository : rescouces) {
                repository.setConsume(false);
                repository.save();
            }
            
            for (DownloadResource downloadResource : tempResources) {
               
                // Resources that belong to a repository are removed outright. Resources with no
                // repository are kept but emptied so they can be fetched again.
                if (downloadResource.getRepository() != null) {
                    downloadResource.delete();
                } else {
                    downloadResource.setStatus(DownloadStatus.STATUS_UNDEFINED);
                    downloadResource.setLocalPath(null);
                    downloadResource.setProgress(0);
                    downloadResource.save();
                }
            }
            
            downloadTask.setStatus(DownloadStatus.STATUS_UNDEFINED);
            downloadTask.setProgress(0);
            downloadTask.setFileSize(-2L);
            downloadTask.save();

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public static void deleteTask(long taskId) {
        // ResourceRepository declares its task column with cascade on delete, so repository rows
        // point at the task row removed here.
        DownloadTask.delete(DownloadTask.class, taskId);
    }

    public static void deleteTask(DownloadTask task) {
        if (task != null) {
            deleteTask(task.getTaskId());
        }
    }

    /**
     * Marks running work as an ordinary user pause.
     */
    public static void pauseAllDownloadingTask() {
        pauseAllDownloadingTask(DownloadStatus.STATUS_PAUSE);
    }

    /**
     * Uses a separate pause status, so work stopped this way can be told apart from a user pause.
     */
    public static void shutdownAllDownloadingTask() {
        pauseAllDownloadingTask(DownloadStatus.STATUS_PAUSE_FOR_SHUTDOWN);
    }

    /**
     * Only tasks whose status is running (waiting, preparing or downloading) are changed. Inside
     * each such task, only its running resources are changed, and completed or errored resources
     * keep their status.
     */
    private static void pauseAllDownloadingTask(DownloadStatus downloadStatus) {

        ActiveAndroid.beginTransaction();

        try {
            List<DownloadTask> tasks = getTasks(null);

            List<DownloadResource> dbResources;

            for (DownloadTask task : tasks) {

                // A task that is not running is skipped whole, so its resources stay as they are
                // even if some are still marked running.
                if (!task.getStatus().isRunning()) continue;

                task.setStatus(downloadStatus);
                task.save();

                dbResources = task.getResources();

                for (DownloadResource resource : dbResources) {
                    if (resource.getStatus().isRunning()) {
                        resource.setStatus(downloadStatus);
                        resource.save();
                    }
                }
            }

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * True when a row with a different _id has the same localPath. For example, resource 5 and
     * resource 7 both at path X gives true for id 5.
     */
    public static boolean containsOtherResource(long id, String localPath) {
        return new Select().from(DownloadResource.class).where(String.format("%s <> ? and %s = ?",
                                                                             "_id",
                                                                             "localPath"), id, localPath).exists();
    }
    
    /**
     * Same check, but the other row must also be completed. The status is compared with the enum
     * name, which is the form the status column is matched on here.
     */
    public static boolean containsOtherCompleteResource(long id, String localPath) {
        return new Select().from(DownloadResource.class).where(String.format("%s <> ? and %s = ? and %s = ?",
                                                                             "_id",
                                                                             "status",
                                                                             "localPath"), id, DownloadStatus.STATUS_COMPLETED.name(), localPath).exists();
    }
    
}
