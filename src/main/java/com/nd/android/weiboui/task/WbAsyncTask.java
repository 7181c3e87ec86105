/*
 * The module's tasks derive from this class, and executeOnExecutor is the way to start them. A
 * plain execute() would use AsyncTask's default serial executor.
 */
package com.nd.android.weiboui.task;

import android.os.AsyncTask;

/**
 * The weibo screens' background tasks run side by side on the shared thread pool.
 */
public abstract class WbAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public static <P> void executeOnExecutor(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
