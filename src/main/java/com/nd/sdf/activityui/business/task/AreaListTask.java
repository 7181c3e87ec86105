/*
 * Fetches the area list from the SDK's activity service in the background; startTask starts it
 * with no params. doInBackground returns either the result or the caught Exception to the base
 * task.
 */
package com.nd.sdf.activityui.business.task;

import android.content.Context;

import com.nd.sdf.activity.ActivitySdkFactory;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActBaseTask;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.base.IActProcessView4Task;

/**
 * Reads the top-level areas (a ResultAreaList).
 */
public class AreaListTask extends ActBaseTask {

    public AreaListTask(Context ctx, IActProcessView4Task processView, int code, ActCallStyle actCallStyle,
                        ActAsyncTaskCallback callBack) {
        super(ctx, processView, code, actCallStyle, callBack);
    }

    @Override
    protected String getSubTag() {
        return AreaListTask.class.getSimpleName();
    }

    /**
     * doInBackground ignores its params, so an empty array is all it needs.
     */
    public void startTask() {
        doExecute(new Object[0]);
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            return ActivitySdkFactory.getInstance().getActActivityService().getAreas();
        } catch (Exception e) {
            return e;
        }
    }
}
