/*
 * Base for tasks that load one page of a list. It holds the context, the page cursor, the page
 * size (20 unless a subclass changes it) and a failure slot for subclasses to fill and read.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.os.SystemClock;

import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Loads one page of a list: the page after maxId (Long.MAX_VALUE: the newest page), pageSize
 * items; a failed load keeps its exception.
 */
public abstract class PagedAsyncTask extends WbAsyncTask {

    protected final Context context;
    protected final long maxId;
    protected int pageSize = 20;
    protected DaoException exception;
    /** When the task was made, on SystemClock.elapsedRealtime. */
    protected final long startTime = SystemClock.elapsedRealtime();

    public PagedAsyncTask(Context context, long maxId) {
        this.context = context;
        this.maxId = maxId;
    }

    /**
     * True only for the cursor value Long.MAX_VALUE.
     */
    public boolean isFirstPage() {
        return maxId == Long.MAX_VALUE;
    }
}
