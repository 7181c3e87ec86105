/*
 * Runs one activity service call in the background, chosen by the task code given at construction,
 * with the positional params passed to doExecute. doInBackground fetches the service, switches on
 * mCode and casts each param to the type that call takes. It returns the service's answer, or
 * catches any exception and returns it, so the callback sees either an answer or an Exception. An
 * unknown code is logged and answers null.
 */
package com.nd.sdf.activityui.business.task;

import android.content.Context;
import android.os.AsyncTask;

import com.nd.sdf.activity.ActivitySdkFactory;
import com.nd.sdf.activity.service.activity.IActActivityService;
import com.nd.sdf.activityui.ActUICfg;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActBaseTask;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.base.IActProcessView4Task;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * The activity screens' requests to the activity service, by task code. Each answers with the
 * service's result, or with the exception it failed with.
 */
public class ActActivityProcessTask extends ActBaseTask {

    public static final String TAG = ActActivityProcessTask.class.getSimpleName();

    public static final int TASK_CODE_GET_ACTIVITIES = 11;      /* 活动列表 (offset, limit, type, filters, scopeId, scopeType[, geo]) */
    public static final int TASK_CODE_APPLY = 12;               /* 报名 (activityId, uid[, form]) */
    public static final int TASK_CODE_CANCEL_APPLY = 13;        /* 取消报名 (activityId, uid) */
    public static final int TASK_CODE_SIGN_IN = 15;             /* 签到 (result class, activityId, uid, lng, lat, warningIgnore) */
    public static final int TASK_CODE_SIGN_OUT = 16;            /* 签退 (同上) */
    public static final int TASK_CODE_GET_DETAIL = 17;          /* 活动详情 (activityId) */
    public static final int TASK_CODE_DELETE_IMAGE = 19;        /* 删除图片 (imageId) */
    public static final int TASK_CODE_GET_CACHE = 21;           /* 本地缓存的列表 () */
    public static final int TASK_CODE_GET_MY_ACTIVITIES = 22;   /* 某人的活动 (offset, limit, type, uid, filters, scopeId, scopeType, geo) */
    public static final int TASK_CODE_GET_USERS = 23;           /* 成员列表 (activityId, offset, limit) */
    public static final int TASK_CODE_GET_IMAGES = 24;          /* 图片列表 (activityId, offset, limit) */
    public static final int TASK_CODE_EXIT = 25;                /* 退出活动 (activityId, uid) */
    public static final int TASK_CODE_GET_HOT_ACTIVITIES = 29;  /* 热门活动 (同 11) */
    public static final int TASK_CODE_SEARCH = 30;              /* 搜索 (offset, limit, type, filters, scopeId, scopeType) */

    public ActActivityProcessTask(Context ctx, IActProcessView4Task processView, int code,
                                  ActCallStyle actCallStyle, ActAsyncTaskCallback callBack) {
        super(ctx, processView, code, actCallStyle, callBack);
    }

    @Override
    protected String getSubTag() {
        return TAG;
    }

    /**
     * Overrides only to call the base version unchanged.
     */
    @Override
    public AsyncTask doExecute(Object... params) {
        return super.doExecute(params);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object doInBackground(Object... params) {
        IActActivityService service = ActivitySdkFactory.getInstance().getActActivityService();
        try {
            // mCode is the code given to the constructor and is held by the base class.
            switch (mCode) {
                case TASK_CODE_GET_ACTIVITIES:
                case TASK_CODE_GET_HOT_ACTIVITIES: {
                    // geo is optional and is read only when a seventh param is given; params[2] is
                    // skipped here.
                    String geo = params.length > 6 ? (String) params[6] : null;
                    Map<String, String> filters = (Map<String, String>) params[3];
                    // Both codes share one parameter order and differ only in which service call
                    // runs.
                    return mCode == TASK_CODE_GET_ACTIVITIES
                            ? service.getActivities(num(params[0]), num(params[1]), filters,
                            (String) params[4], (String) params[5], geo)
                            : service.getHotActivities(num(params[0]), num(params[1]), filters,
                            (String) params[4], (String) params[5], geo);
                }
                case TASK_CODE_SEARCH:
                    // Search takes no geo and, like the list calls, skips params[2].
                    return service.searchActivities(num(params[0]), num(params[1]),
                            (Map<String, String>) params[3], (String) params[4], (String) params[5]);
                case TASK_CODE_GET_MY_ACTIVITIES:
                    // params[3] is the uid as any Number, read as a long, and params[4] to
                    // params[7] follow in order. All eight params are required here, because geo
                    // is read without a length check.
                    return service.getUserActivities(num(params[0]), num(params[1]), ((Number) params[3]).longValue(),
                            (Map<String, String>) params[4], (String) params[5], (String) params[6], (String) params[7]);
                case TASK_CODE_GET_CACHE:
                    // Reads no params; the cache is looked up by the signed-in uid as a decimal
                    // string, so 10001 becomes "10001".
                    return service.getCacheActivities(String.valueOf(ActUICfg.getUid()));
                case TASK_CODE_GET_DETAIL:
                    return service.getActivity((String) params[0]);
                case TASK_CODE_APPLY:
                    // The form is optional: two params apply without one, and a third passes the
                    // form text, as the apply form's submit does.
                    return service.apply((String) params[0], ((Number) params[1]).longValue(),
                            params.length > 2 ? (String) params[2] : null);
                case TASK_CODE_CANCEL_APPLY:
                    return service.cancelApply((String) params[0], ((Number) params[1]).longValue());
                case TASK_CODE_SIGN_IN:
                case TASK_CODE_SIGN_OUT: {
                    // Params start at index 1; params[0] is not read here.
                    String activityId = (String) params[1];
                    long uid = ((Number) params[2]).longValue();
                    // The uid and coordinates accept any Number, so Integer and Double both work;
                    // warningIgnore is cut to an int.
                    double longitude = ((Number) params[3]).doubleValue();
                    double latitude = ((Number) params[4]).doubleValue();
                    int warningIgnore = num(params[5]);
                    return mCode == TASK_CODE_SIGN_IN
                            ? service.signIn(activityId, uid, longitude, latitude, warningIgnore)
                            : service.signOut(activityId, uid, longitude, latitude, warningIgnore);
                }
                case TASK_CODE_EXIT:
                    return service.exitActivity((String) params[0], ((Number) params[1]).longValue());
                case TASK_CODE_DELETE_IMAGE:
                    return service.deleteImage((String) params[0]);
                case TASK_CODE_GET_USERS:
                    // Users and images share the order activityId, offset, limit.
                    return service.getActivityUsers((String) params[0], num(params[1]), num(params[2]));
                case TASK_CODE_GET_IMAGES:
                    return service.getActivityImages((String) params[0], num(params[1]), num(params[2]));
                default:
                    // Favourites (26 to 28) need the favourites component, which this build lacks.
                    Logger.v(TAG, "your task code is undefined! " + mCode);
                    return null;
            }
        } catch (Exception e) {
            // Any failure is returned as the result instead of ending the worker, including a
            // ClassCastException or ArrayIndexOutOfBoundsException from params that don't fit the
            // code.
            e.printStackTrace();
            return e;
        }
    }

    /**
     * Narrows any Number to int, so a Long offset of 40 gives 40; a null param throws
     * NullPointerException, which doInBackground catches like any other.
     */
    private static int num(Object value) {
        return ((Number) value).intValue();
    }
}
