/*
 * Runs apply or cancel-apply for one user on one activity in the background, through the SDK's
 * activity service. startTask hands the params to the base task, and doInBackground picks the call
 * by mCode. Failures are returned as the Exception rather than thrown, including missing or
 * wrongly typed params, so the callback receives either a result or an Exception.
 */
package com.nd.sdf.activityui.business.task;

import android.content.Context;

import com.nd.sdf.activity.ActivitySdkFactory;
import com.nd.sdf.activity.service.activity.IActActivityService;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActBaseTask;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.base.IActProcessView4Task;

/**
 * Applies to an activity (code 12) or cancels the application (13); params: activityId, uid. The
 * cancel answers the activity's id.
 */
public class ActApplyTask extends ActBaseTask {

    public ActApplyTask(Context ctx, IActProcessView4Task processView, int code, ActCallStyle actCallStyle,
                        ActAsyncTaskCallback callBack) {
        super(ctx, processView, code, actCallStyle, callBack);
    }

    @Override
    protected String getSubTag() {
        return ActApplyTask.class.getSimpleName();
    }

    /**
     * Passes the params unchanged to doExecute. It expects activityId as a String and uid as any
     * Number.
     */
    public void startTask(Object... params) {
        doExecute(params);
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            if (params == null || params.length < 2) {
                throw new IllegalArgumentException("no activity to apply to");
            }
            IActActivityService service = ActivitySdkFactory.getInstance().getActActivityService();
            String activityId = (String) params[0];
            // The cast is to Number rather than Long, so an Integer or a Long uid both work; an
            // Integer 42 becomes 42L.
            long uid = ((Number) params[1]).longValue();
            // Any code other than 13, not only 12, falls through to apply.
            if (mCode == 13) {
                service.cancelApply(activityId, uid);
                return activityId;
            }
            return service.apply(activityId, uid, null);
        } catch (Exception e) {
            return e;
        }
    }
}
