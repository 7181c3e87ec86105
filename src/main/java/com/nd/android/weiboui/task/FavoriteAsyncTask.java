/*
 * Runs a favourite or unfavourite call on a background thread, then settles the post's favourite
 * state on the main thread. doInBackground calls CallOtherBridge and, for a save, keeps the
 * returned FavoriteInfo in mSaved. onPostExecute reads that field, so it relies on AsyncTask
 * running it only after doInBackground has finished.
 */
package com.nd.android.weiboui.task;

import android.content.Context;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.FavoriteInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.weibo.CallOtherBridge;

/**
 * Saves a post to the user's favourites (action 0) or removes it (action 1) through the collection
 * component. The screen has already shown the new state; on success the favourite's id is kept and
 * the other lists are told, on failure the user is.
 */
public class FavoriteAsyncTask extends WbAsyncTask<Void, Void, Boolean> {

    private final MicroblogInfoExt mMicroblog;
    private final int mActionType;
    private final Context mContext;
    /**
     * Set by a save (action 0), and null when that save failed; action 1 never sets it.
     */
    private FavoriteInfo mSaved;

    public FavoriteAsyncTask(MicroblogInfoExt microblog, int actionType, Context context) {
        mMicroblog = microblog;
        mActionType = actionType;
        mContext = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (mActionType == 0) {
            mSaved = CallOtherBridge.favoriteMicroblog(mContext, mMicroblog);
            return mSaved != null;
        }
        // Any action value other than 0 is handled as a cancel, using the favourite id already
        // held on the post.
        return CallOtherBridge.cancelFavoriteMicroblog(mContext, mMicroblog.getFavoriteInfo().getFavId());
    }

    @Override
    protected void onPostExecute(Boolean success) {
        FavoriteInfo favoriteInfo = mMicroblog.getFavoriteInfo();
        if (!success) {
            ToastUtils.display(mContext, R.string.weibo_operation_fail);
            return;
        }
        // After a successful save, the new id from mSaved is stored; it is non-null here because
        // success for action 0 means it was. A successful cancel resets the id to 0.
        favoriteInfo.setFavId(mActionType == 0 ? mSaved.getFavId() : 0);
        // The count sent is the one currently on the post, cast down to int.
        BroadcastHelper.sendRefreshMicroblogFavBroadcast(mContext, mMicroblog.getId(), mActionType == 0,
                (int) favoriteInfo.getCount());
    }
}
