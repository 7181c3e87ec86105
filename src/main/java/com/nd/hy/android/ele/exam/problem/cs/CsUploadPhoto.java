/*
 * Tracks the photo upload tasks of one CS session and posts a flow event once none of them is
 * still pending. watchUploadTask stores the session and registers mStateChangedListener with
 * CsWrapperManager. Each model change then re-queries the session's tasks through getUploadTask
 * and decides whether to post. unwatchUploadTask removes that same listener object for the stored
 * session, so it belongs after a watch call.
 */
package com.nd.hy.android.ele.exam.problem.cs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.cs.wrap.CsWrapperManager;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.raizlabs.android.dbflow.runtime.FlowContentObserver;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.ArrayList;

public class CsUploadPhoto {
    private NotifyListener mNotifyListener;
    private ProblemContext mProblemContext;
    private String mCsSession;

    public static CsUploadPhoto create(ProblemContext problemContext, NotifyListener notifyListener) {
        return new CsUploadPhoto(problemContext,notifyListener);
    }

    /** Watches without a listener: the session's tasks are read through getUploadTask. */
    public static CsUploadPhoto create(ProblemContext problemContext) {
        return new CsUploadPhoto(problemContext, null);
    }

    private CsUploadPhoto() {
    }

    private CsUploadPhoto(ProblemContext problemContext, NotifyListener notifyListener) {
        this.mNotifyListener = notifyListener;
        this.mProblemContext = problemContext;
    }

    /**
     * 监听照片上传任务
     *
     * @param csSession csSession
     */
    public void watchUploadTask(String csSession) {
        this.mCsSession = csSession;
        // Other response types and a null or empty session register nothing, but the session is
        // still stored, so unwatch meets the same condition and also does nothing.
        if (mProblemContext.isNormalResponseType() && !TextUtils.isEmpty(mCsSession)) {
            CsWrapperManager.watchUploadTask(mStateChangedListener, mCsSession);
        }
    }

    /**
     * 取消监听照片上传任务
     */
    public void unwatchUploadTask() {
        // Uses whatever session the last watchUploadTask stored; before any watch, mCsSession is
        // null and the call is skipped.
        if (mProblemContext.isNormalResponseType() && !TextUtils.isEmpty(mCsSession)) {
            CsWrapperManager.unwatchUploadTask(mStateChangedListener, mCsSession);
        }
    }

    public FlowContentObserver.OnModelStateChangedListener mStateChangedListener = new FlowContentObserver.OnModelStateChangedListener() {
        @Override
        public void onModelStateChanged(@Nullable Class<? extends Model> table, BaseModel.Action action, @NonNull SQLCondition[] primaryKeyValues) {
            // Every change notice re-reads the whole task list instead of the changed row.
            // Example: states [2, 0] skip the 2, reach the 0 and return without posting; states
            // [2, 3] get through the loop and post the event.
            if (!TextUtils.isEmpty(mCsSession)) {
                ArrayList<UploadTask> uploadTasks = getUploadTask(mCsSession);
                for (UploadTask uploadTask : uploadTasks) {
                    if (uploadTask.getState() != 0 && uploadTask.getState() != 1) {
                        continue;
                    }
                    //正在上传或者等待执行
                    Ln.d("state:" + uploadTask.getState());
                    return;
                }
                // An empty task list also reaches here and posts the event; with no listener, from
                // the one-argument create, nothing is posted.
                if (mNotifyListener != null) {
                    mNotifyListener.postEvent(FlowEvent.create("ele.exam.ON_CS_UPLOAD_TASK"));
                }
            }
        }
    };

    /**
     * 获取照片上传完成状态
     */
    public static ArrayList<UploadTask> getUploadTask(String csUploadSession) {
        return (ArrayList<UploadTask>) CsWrapperManager.queryUploadTasks(csUploadSession);
    }
}
