/*
 * Process-wide holder, a single enum constant, for the open task's id, its full StudyTaskInfo and
 * a channel-and-id string. Every accessor is synchronized on the constant. Each single read or
 * write is atomic, but reading the task and then the id is not.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail;

/**
 * The task the user has open: its id, and the channel and id of the resource last opened from it.
 */
public enum CurrentTaskProvider {
    INSTANCE;

    private String mCurrentTaskId;
    private String mChannelAndId;

    /**
     * Clears all three fields in one locked step, so no reader ever sees a partly cleared state.
     */
    public synchronized void clear() {
        mCurrentTaskId = null;
        mChannelAndId = null;
        mCurrentTask = null;
    }

    public synchronized String getCurrentTaskId() {
        return mCurrentTaskId;
    }

    /**
     * Does not clear mCurrentTask. TaskDetailActivity prefers the task object over this id, so it
     * keeps using an older task until that task is replaced or cleared.
     */
    public synchronized void setCurrentTaskId(String taskId) {
        mCurrentTaskId = taskId;
    }

    /** channel + "_" + resource id of the resource last opened, e.g. "train_42". */
    public synchronized String getChannelAndId() {
        return mChannelAndId;
    }

    public synchronized void setChannelAndId(String channelAndId) {
        mChannelAndId = channelAndId;
    }

    private com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo mCurrentTask;

    /** The open task with its detail, or null when none was set. */
    public synchronized com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo getCurrentTask() {
        return mCurrentTask;
    }

    public synchronized void setCurrentTask(com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo task) {
        mCurrentTask = task;
    }
}
