/*
 * Base for tasks with no params, progress or result that keeps its Context; execute() runs a task
 * on the shared thread-pool executor.
 */
package com.nd.android.meui.task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 个人主页的后台任务基类，在线程池中并行执行
 */
public abstract class BaseAsyncTask extends AsyncTask<Void, Void, Void> {

    protected final Context context;

    public BaseAsyncTask(Context context) {
        this.context = context;
    }

    public static void execute(BaseAsyncTask task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
