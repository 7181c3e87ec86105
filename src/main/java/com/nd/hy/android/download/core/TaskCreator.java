/*
 * Builds a download task fluently and persists it through ActiveAndroid. Setters fill an in-memory
 * DownloadTask and a list of repositories. create() either returns a matching stored task or saves
 * the new task and then each repository linked to it. A creator holds a single task object, so
 * calling create() twice saves that same object again instead of making a second task.
 */
package com.nd.hy.android.download.core;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务创建者: 描述一个下载任务及其资源库, 由 {@link DownloadManager#add(TaskCreator)} 写入数据库
 */
public class TaskCreator {

    /**
     * 重复任务检查: 符合 {@link #getSelection()} 的旧任务中, 被判定为重复的直接返回, 不再新建
     */
    public interface DuplicateChecker {
        /**
         * A SQL WHERE clause handed to ActiveAndroid's Select; it limits which stored tasks are
         * compared.
         */
        String getSelection();

        /**
         * Called for each candidate in query order, and the first true result wins.
         */
        boolean isDuplicated(DownloadTask newTask, DownloadTask oldTask);
    }

    /**
     * Filled by the setters; create() overwrites its status before saving.
     */
    private final DownloadTask mTask = new DownloadTask();
    /**
     * Saved after the task, so each repository row can store the task's id.
     */
    private final List<ResourceRepository> mRepositories = new ArrayList<>();
    /**
     * Defaults to true when the setter is never called.
     */
    private boolean mStartDirectly = true;
    /**
     * Null means no duplicate lookup, so every create() inserts a new task.
     */
    private DuplicateChecker mDuplicateChecker;

    public static TaskCreator creator() {
        return new TaskCreator();
    }

    public TaskCreator setTitle(String title) {
        mTask.setTitle(title);
        return this;
    }

    public TaskCreator setDescription(String description) {
        mTask.setDescription(description);
        return this;
    }

    public TaskCreator setExtraData(String extraData) {
        mTask.setExtraData(extraData);
        return this;
    }

    /**
     * @param name 资源库名称, 用来选择 AbsRepositoryHandler
     * @param uri 资源库地址
     * @param extraData 附加信息
     */
    public TaskCreator addRepository(String name, String uri, String extraData) {
        // Repositories are not deduplicated; adding the same name and uri twice saves two rows.
        mRepositories.add(new ResourceRepository(name, uri, extraData));
        return this;
    }

    public TaskCreator setStartDirectly(boolean startDirectly) {
        mStartDirectly = startDirectly;
        return this;
    }

    public boolean isStartDirectly() {
        return mStartDirectly;
    }

    public TaskCreator setDuplicateChecker(DuplicateChecker duplicateChecker) {
        mDuplicateChecker = duplicateChecker;
        return this;
    }

    /**
     * 保存任务与资源库; 有重复任务时返回已存在的任务
     */
    public DownloadTask create() {
        if (mDuplicateChecker != null) {
            // An empty result means no duplicate was found, and a new task is saved.
            List<DownloadTask> olds = new Select().from(DownloadTask.class)
                    .where(mDuplicateChecker.getSelection()).execute();
            for (DownloadTask old : olds) {
                // The new task has no id yet, so a checker must compare field values rather than
                // ids.
                if (mDuplicateChecker.isDuplicated(mTask, old)) {
                    // The stored task is returned unchanged, and the repositories added to this
                    // creator are not saved.
                    return old;
                }
            }
        }
        // The transaction makes the task and its repositories appear together; if any save()
        // throws, endTransaction() runs without setTransactionSuccessful() and everything rolls
        // back.
        ActiveAndroid.beginTransaction();
        try {
            // The status is forced to STATUS_UNDEFINED regardless of any earlier value on the
            // object.
            mTask.setStatus(DownloadStatus.STATUS_UNDEFINED);
            mTask.save();
            for (ResourceRepository repository : mRepositories) {
                // The task was saved first, so it now has the id that this foreign key stores.
                repository.setDownloadTask(mTask);
                repository.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        // After a successful save, the returned task carries its database id.
        return mTask;
    }
}
