/*
 * Sends a praise, or its cancellation, for one post to the interaction service on a background
 * thread. Then, on the main thread, it either broadcasts the new praise state or shows a failure
 * toast. The outcome passes between the two methods only as the Boolean result, and no other field
 * of the task changes.
 */
package com.nd.android.weiboui.task;

import android.content.Context;

import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Praises a post (action 0) or takes the praise back (action 1) on the interaction service. The screen
 * has already shown the new state; on success the other lists are told, on failure the user is.
 */
public class LikeAsyncTask extends WbAsyncTask<Void, Void, Boolean> {

    /**
     * The business type passed with the post id on every praise and cancel call.
     */
    public static final String BIZ_TYPE = "MICROBLOG";

    private final MicroblogInfoExt mMicroblog;
    private final int mActionType;
    private final Context mContext;

    public LikeAsyncTask(MicroblogInfoExt microblog, int actionType, Context context) {
        mMicroblog = microblog;
        mActionType = actionType;
        mContext = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // Only action 0 adds a praise; any other value cancels one.
            if (mActionType == 0) {
                CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().addPraise(BIZ_TYPE, mMicroblog.getId());
            } else {
                CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().cancelPraise(BIZ_TYPE, mMicroblog.getId());
            }
            return true;
        } catch (DaoException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            // The praise count is read from the post object as it is now, not from any value
            // returned by the service.
            BroadcastHelper.sendRefreshMicroblogLikeBroadcast(mContext, mMicroblog.getId(), mActionType == 0,
                    mMicroblog.getObjectCount().getPraise());
        } else {
            ToastUtils.display(mContext, R.string.weibo_operation_fail);
        }
    }
}
