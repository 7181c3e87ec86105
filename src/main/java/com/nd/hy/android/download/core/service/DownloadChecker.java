/*
 * Filters lists of download task IDs in place before a bulk action, removing IDs whose stored task
 * is missing or already in the state the action would produce. Each method looks every ID up
 * through DownloadTaskDao and removes rejected entries through the iterator, so the caller's list
 * must be modifiable. A null or empty list returns untouched.
 */
package com.nd.hy.android.download.core.service;

import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Iterator;
import java.util.List;

public class DownloadChecker {

    /**
     * Private, so the class is used only through its static methods; the branch never runs because
     * Boolean.FALSE unboxes to false.
     */
    private DownloadChecker() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Drops IDs with no stored task or a completed task, so [5, 7] with task 7 completed becomes
     * [5].
     */
    public static void checkTaskToContinue(List<Long> newTaskIDs) {
        if (newTaskIDs == null || newTaskIDs.isEmpty())
            return;

        // Removing through the iterator avoids the ConcurrentModificationException that
        // list.remove inside a for-each loop would raise.
        for (Iterator<Long> it = newTaskIDs.iterator(); it.hasNext(); ) {
            long taskID = it.next();
            DownloadTask task = DownloadTaskDao.getTask(taskID);
            if (task == null || task.isCompleted()) {
                it.remove();
            }
        }
    }

    /**
     * Drops IDs with no stored task or a task that is already paused.
     */
    public static void checkTaskToPause(List<Long> newTaskIDs) {
        if (newTaskIDs == null || newTaskIDs.isEmpty())
            return;

        for (Iterator<Long> it = newTaskIDs.iterator(); it.hasNext(); ) {
            long taskID = it.next();
            DownloadTask task = DownloadTaskDao.getTask(taskID);
            if (task == null || task.isPause()) {
                it.remove();
            }
        }
    }

    /**
     * Only IDs with no stored task are dropped; tasks in any state, completed included, stay in
     * the list.
     */
    public static void checkTaskToReDownload(List<Long> newTaskIDs) {
        if (newTaskIDs == null || newTaskIDs.isEmpty())
            return;

        for (Iterator<Long> it = newTaskIDs.iterator(); it.hasNext(); ) {
            long taskID = it.next();
            DownloadTask task = DownloadTaskDao.getTask(taskID);
            if (task == null) {
                it.remove();
            }
        }
    }

    /**
     * Only missing tasks are dropped, so tasks in any state stay eligible for deletion.
     */
    public static void checkTaskToDelete(List<Long> newTaskIDs) {
        if (newTaskIDs == null || newTaskIDs.isEmpty())
            return;

        for (Iterator<Long> it = newTaskIDs.iterator(); it.hasNext(); ) {
            long taskID = it.next();
            DownloadTask task = DownloadTaskDao.getTask(taskID);
            if (task == null) {
                it.remove();
            }
        }
    }

}
