/*
 * Fetches one activity's detail from the SDK's activity service in the background. doInBackground
 * returns either the service's result or the Exception it caught, and the base task passes that to
 * the callback.
 */
package com.nd.sdf.activityui.business.task;

import android.content.Context;

import com.nd.sdf.activity.ActivitySdkFactory;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActBaseTask;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.base.IActProcessView4Task;

/**
 * Reads the detail of one activity (params: activityId).
 */
public class ActGetActDetailTask extends ActBaseTask {

    public ActGetActDetailTask(Context ctx, IActProcessView4Task processView, int code,
                               ActCallStyle actCallStyle, ActAsyncTaskCallback callBack) {
        super(ctx, processView, code, actCallStyle, callBack);
    }

    @Override
    protected String getSubTag() {
        return ActGetActDetailTask.class.getSimpleName();
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // There is no length check here. Null or empty params end in an exception, as does a
            // non-String id, and the catch returns it.
            return ActivitySdkFactory.getInstance().getActActivityService().getActivity((String) params[0]);
        } catch (Exception e) {
            return e;
        }
    }
}
