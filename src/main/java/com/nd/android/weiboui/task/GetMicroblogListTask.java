/*
 * Loads one microblog list in the background and reports each stage to a Callback. On pull refresh
 * it first restores locally kept posts that failed to send, dropping attachments whose files are
 * gone. It then optionally reads the database cache and fetches from the network, and for the
 * square branch it may put pinned topic posts in front. Each stage stores its result in a field
 * and calls publishProgress with a PROGRESS_* code. onProgressUpdate then hands that field to the
 * matching Callback method on the UI thread, but only while the activity is alive.
 */
package com.nd.android.weiboui.task;

import android.app.Activity;
import android.text.TextUtils;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.business.LocalMicroblogManager;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.dao.MicroBlogInfoDao;
import com.nd.android.weiboui.business.serviceExt.ObjectExtOption;
import com.nd.android.weiboui.fragment.microblogList.ListTaskParam;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeHelper;
import com.nd.android.weiboui.utils.TextSizeUtil;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.ConvertTweetListUtils;
import com.nd.android.weiboui.utils.weibo.OptimizeUtil;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取微博列表后台线程
 *
 */
public class GetMicroblogListTask extends WbAsyncTask<Void, Integer, Void>
        implements TaskProgressObserver {
    private static final String TAG = "GetMicroblogListTask";

    /** 当前请求参数 */
    private ListTaskParam mRequestParam;

    /**
     * Receives every result; the constructor rejects null, so it is never null afterwards.
     */
    private Callback mBridge;

    /** 是否属于下拉刷新 */
    private boolean mIsPullRefresh;

    /**
     * Required non-null; it selects the cache queries, the square-branch check and the label used
     * for timing logs.
     */
    private MicroblogScope mScope;

    /**
     * Passed unchanged to the timeline service as the starting point of the network fetch.
     */
    private long mStartTime;

    /** 缓存微博列表 */
    private List<MicroblogInfoExt> mCacheMicroblogList = null;

    /** 返回微博列表 */
    private MicroblogInfoExtList mNetMicroblogList = null;

    /** 话题版块置顶微博列表 */
    private MicroblogInfoExtList mTopicPartitionMicroblogList = null;

    /**
     * Held weakly so a pending task does not keep a closed screen in memory; each stage checks it
     * through isActivityAlive.
     */
    private WeakReference<Activity> mActivity;

    /** 进度 */
    public static final int PROGRESS_NETWORK_ERR = -1;
    /**
     * Published last by doInBackground in every run; onProgressUpdate answers both this code and
     * PROGRESS_NETWORK_ERR with onLoadFinish.
     */
    public static final int PROGRESS_FINISH = -2;
    public static final int PROGRESS_CACHE = 1;
    public static final int PROGRESS_NET = 2;
    public static final int PROGRESS_ERR = 3;
    public static final int PROGRESS_UNREAD = 4;

    /**
     * Throws IllegalArgumentException when requestParam, bridge or requestParam.microblogScope is
     * null, so later code reads these without null checks.
     */
    public GetMicroblogListTask(Activity activity, Callback bridge, ListTaskParam requestParam,
                                long startTime) {
        super(activity);

        mActivity = new WeakReference<Activity>(activity);

        mStartTime = startTime;

        mRequestParam = requestParam;
        if (mRequestParam == null)
            throw new IllegalArgumentException("GetMicroblogListTask ListTaskParam 不能为空");

        mBridge = bridge;
        if (mBridge == null)
            throw new IllegalArgumentException("GetMicroblogListTask Callback 不能为空");

        // Captured once, so changing the param object after construction does not change this
        // run's behaviour.
        mIsPullRefresh = mRequestParam.isPullRefresh;

        mScope = mRequestParam.microblogScope;
        if (mScope == null)
            throw new IllegalArgumentException("GetMicroblogListTask MicroblogScope 不能为空");
    }

    /**
     * A collected reference or a finishing activity both count as dead, and the stages after that
     * point are skipped.
     */
    private boolean isActivityAlive() {
        Activity activity = mActivity.get();
        return activity != null && !activity.isFinishing();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Failed-post recovery runs only on pull refresh and before any other stage.
        if (mIsPullRefresh) {
            putCachedFailList();
        }
        // 获取缓存
        if (isActivityAlive() && mRequestParam.isNeedCache) {
            // 获取本地微博列表缓存
            mCacheMicroblogList = new MicroBlogInfoDao().queryBlogList(GlobalSetting.getUid(),
                    mRequestParam.getUid(), mScope);
            // Cached items are converted with the current text size before publishing, the same
            // conversion the network items get.
            ConvertTweetListUtils.convertTopicList(mCacheMicroblogList, true,
                    TextSizeUtil.getMicroblogTextSize(mActivity.get()));
            publishProgress(PROGRESS_CACHE);
        }

        // One option object is shared by the main fetch, the pinned-topic fetch and the follow-up
        // extension requests.
        ObjectExtOption extOption = ObjectExtOption.buildMicroblogListOption();
        if (isActivityAlive()) {
            try {

                long orgId = GlobalSetting.getVirtualOrgId();
                long virtualOrgId = GlobalSetting.getVirtualVOrgId();
                // A null result counts as failure and publishes PROGRESS_ERR without assigning
                // mDaoException here.
                mNetMicroblogList = MicroblogManager.INSTANCE.getMBTimeLineService().getMicroblogListByType(mScope, mRequestParam,
                        mStartTime, extOption, orgId, virtualOrgId);
                if (mNetMicroblogList != null) {
                    // Pinned posts are fetched only when the server reports partition use, the
                    // request is a pull refresh and the scope has the same branch as the square
                    // item.
                    if (mNetMicroblogList.isUsePartition() && mIsPullRefresh
                            && mScope != null && mScope.isSameBranch(MicroblogScopeHelper.getSquareItem(mContext))) {// 获取 话题版块置顶微博列表
                        mTopicPartitionMicroblogList = MicroblogManager.INSTANCE.getMBTimeLineService().getSquareTopicTopMicroblogList(extOption);
                        if (mTopicPartitionMicroblogList != null && mTopicPartitionMicroblogList
                                .getItems() != null && mTopicPartitionMicroblogList.getItems()
                                .size() > 0) {
                            // Pinned items are marked as partition posts and the regular items are
                            // appended after them. For example, 2 pinned and 20 regular posts give
                            // a 22-item list with the pinned posts at indexes 0 and 1, and the
                            // pinned list object becomes the net list's item list.
                            List<MicroblogInfoExt> items = mTopicPartitionMicroblogList.getItems();
                            for (MicroblogInfoExt microblogInfoExt : items) {
                                microblogInfoExt.setUsePartition(true);
                            }
                            items.addAll(mNetMicroblogList.getItems());
                            mNetMicroblogList.setItems(items);
                        }
                    }
                    ConvertTweetListUtils.convertTopicList(mNetMicroblogList.getItems(), true,
                            TextSizeUtil.getMicroblogTextSize(mActivity.get()));
                    publishProgress(PROGRESS_NET);
                } else {
                    publishProgress(PROGRESS_ERR);
                }
            } catch (DaoException e) {
                e.printStackTrace();
                mDaoException = e;
                publishProgress(PROGRESS_ERR);
            }
        }

        // Follow-up extension requests are sent only after a non-null network list.
        if (isActivityAlive()) {
            if (mNetMicroblogList != null) {
                sendMsgRequestMicroblogExt(extOption);
            }
        }
        if (isActivityAlive()) {
            // Runs on the background thread, unlike the callbacks dispatched from
            // onProgressUpdate.
            mBridge.onDoInBackgroundFinish(this);
        }
        // Published even if the activity has died, because onProgressUpdate checks liveness again
        // before dispatching.
        publishProgress(PROGRESS_FINISH);
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (isActivityAlive()) {
            // Only the first value is read; each publish carries one code.
            int statue = values[0].intValue();
            switch (statue) {
                case PROGRESS_CACHE:
                    mBridge.onGetCacheMicroblogListFinish(mCacheMicroblogList);
                    break;
                case PROGRESS_NET:
                    mBridge.onGetNetMicroblogListFinish(mNetMicroblogList, mIsPullRefresh);
                    break;
                case PROGRESS_ERR:
                    mBridge.onError(mIsPullRefresh, mDaoException);
                    break;
                case PROGRESS_NETWORK_ERR:
                    // Shows a no-network toast and then finishes the load the same way as
                    // PROGRESS_FINISH.
                    ToastUtils.display(mContext, R.string.weibo_net_warn_no_network);
                    onLoadFinish(mIsPullRefresh, this);
                    break;
                case PROGRESS_FINISH:
                    onLoadFinish(mIsPullRefresh, this);
                    break;
                default:
                    break;
            }
            // Every code, including unknown ones, is also forwarded here after its specific
            // callback.
            mBridge.onProgressUpdate(statue, this);
        }
    }

    /**
     * The token carries the request's refresh time and the pull-refresh flag. The number of posted
     * requests is reported only on pull refresh, and that call runs on the background thread.
     */
    private void sendMsgRequestMicroblogExt(ObjectExtOption extOption) {
        AsyncRequestToken token = new AsyncRequestToken();
        token.timeToken = mRequestParam.refreshTime;
        token.arg3 = mIsPullRefresh;
        int asyncTaskCount = UiBusinessHelper.postAsyncTask(mRequestParam.asyncGetHandler, token, extOption);
        if (mIsPullRefresh) {
            mBridge.onNotifyAsyncTaskCount(asyncTaskCount);
        }
    }

    /**
     * 业务完成通知
     */
    private void onLoadFinish(boolean isPullRefresh, GetMicroblogListTask getMicrListTask) {
        mBridge.onLoadFinish(isPullRefresh, getMicrListTask);
        // Logs a timing metric against mBeginTime, keyed by the list label.
        OptimizeUtil.log(getListTypeString(), mBeginTime);
    }

    /**
     * 微博列表类型，主要用于打点优化指标
     */
    private String getListTypeString() {
        // Stays empty for a non-circle scope whose branch is outside 1 to 4. A circle scope is
        // labelled the same as branch 1.
        String rtnStr = "";
        if (mScope.isCircleScope()) {
            rtnStr = "广场微博列表";
        } else {
            switch (mScope.branch) {
                case 1:

                    rtnStr = "广场微博列表";
                    break;
                case 2:
                    rtnStr = "关注人的微博列表";
                    break;
                case 3:
                    rtnStr = "个人微博列表";
                    break;
                case 4:
                    rtnStr = "话题微博列表";
                    break;
                default:
                    break;
            }
        }
        return rtnStr;
    }

    /**
     * False before the fetch, after a null or failed fetch, or when the fetch was skipped because
     * the activity had died.
     */
    public boolean isNetRequestSuccess() {
        return mNetMicroblogList != null;
    }

    /**
     * onDoInBackgroundFinish and onNotifyAsyncTaskCount are called from doInBackground; the others
     * are called from onProgressUpdate.
     */
    public interface Callback {
        /** 获取缓存微博列表完成回调 */
        void onGetCacheMicroblogListFinish(List<MicroblogInfoExt> list);

        /** 获取服务器微博列表完成回调 */
        void onGetNetMicroblogListFinish(MicroblogInfoExtList list, boolean isPullRefresh);

        /** 网络访问异常回调 */
        void onError(boolean isPullRefresh, DaoException exception);

        /** 更新进度回调 */
        void onProgressUpdate(int current, GetMicroblogListTask getMicrListTask);

        /** 业务完成时的回调 */
        void onLoadFinish(boolean isPullRefresh, GetMicroblogListTask getMicrListTask);

        /** 后台运行完成时的回调 */
        void onDoInBackgroundFinish(TaskProgressObserver getMicrListTask);

        /** 异步请求任务个数通知 */
        void onNotifyAsyncTaskCount(int asyncTaskCount);
    }

    public DaoException getDaoException() {
        return mDaoException;
    }

    public MicroblogInfoExtList getNetMicroblogList() {
        return mNetMicroblogList;
    }

    /**
     * Lets other code push codes through the same onProgressUpdate dispatch as this task's own
     * stages.
     */
    @Override
    public void onPublishProgress(Integer progress) {
        publishProgress(progress);
    }

    /**
     * Prefers the in-memory list for the scope. When that is null or empty it falls back to
     * database entries that hold only failed posts, copied into a new ArrayList.
     */
    private void putCachedFailList() {
        // 获取本地微博列表缓存
        List<MicroblogInfoExt> cachedList = LocalMicroblogManager.getMicroblogList(mScope);
        if (cachedList == null || cachedList.isEmpty()) {
            //没有缓存从数据库中获取
            List<MicroblogInfoExt> itemList = new MicroBlogInfoDao().queryBlogListWithFailOnly(GlobalSetting
                    .getUid(), mRequestParam.getUid(), mScope);

            if (itemList != null && !itemList.isEmpty()) {
                cachedList = new ArrayList<MicroblogInfoExt>();
                cachedList.addAll(itemList);
            }
        }

        // Attachments are cleaned before the list is stored back, so restored posts never
        // reference missing local files.
        checkWithAttachInfo(cachedList);

        //将包含失败微博的缓存，重新设置到缓存中
        if (cachedList != null && !cachedList.isEmpty()) {
            // An empty result is not written, so an existing in-memory entry is left as it was.
            LocalMicroblogManager.setLocalMicroblogList(mScope, cachedList);
        }
    }

    private void checkWithAttachInfo(List<MicroblogInfoExt> microblogInfoExtList) {
        if (microblogInfoExtList != null && !microblogInfoExtList.isEmpty()) {
            for (MicroblogInfoExt microblogInfoExt : microblogInfoExtList) {
                checkWithAttachInfo(microblogInfoExt);
            }
        }
    }

    /**
     * Mutates the post's PostParam in place, and a null PostParam is ignored. One empty or missing
     * image path clears the whole image list, and audio and video are checked on their own.
     */
    private void checkWithAttachInfo(MicroblogInfoExt microblogInfoExt) {
        PostParam postParam = microblogInfoExt.getPostParam();
        if (postParam != null) {
            if (postParam.getLocalImgPathList() != null) {
                boolean hasRecycle = false;
                for (String picUri : postParam.getLocalImgPathList()) {
                    if (TextUtils.isEmpty(picUri) || !new File(picUri).exists()) {
                        //如果有一张本地图片没有了就置为空
                        hasRecycle = true;
                        break;
                    }
                }
                if (hasRecycle) {
                    postParam.setLocalImgPathList(null);
                }
            }

            if (postParam.getAudioInfo() != null) {
                String audioUri = postParam.getAudioInfo().getUri();
                if (TextUtils.isEmpty(audioUri) || !new File(audioUri).exists()) {
                    postParam.setAudioInfo(null);
                }
            }

            if (postParam.getVideoInfo() != null) {
                String vedioUri = postParam.getVideoInfo().getUri();
                if (TextUtils.isEmpty(vedioUri) || !new File(vedioUri).exists()) {
                    postParam.setVideoInfo(null);
                }
            }

            if (postParam.getVoteInfo() != null) {
                VoteInfo voteInfo = postParam.getVoteInfo();
                // Only item type 1 is checked; there each item's dentry id is treated as a local
                // file path, and one missing file drops the whole vote.
                if (voteInfo.getItemType() == 1) {
                    if (voteInfo.getItems() != null) {
                        boolean hasRecyle = false;
                        for (VoteItem voteItem : voteInfo.getItems()) {
                            String votePicUri = voteItem.getDentryId();
                            if (TextUtils.isEmpty(votePicUri) || !new File(votePicUri).exists()) {
                                hasRecyle = true;
                                break;
                            }
                        }
                        if (hasRecyle) {
                            postParam.setVoteInfo(null);
                        }
                    }
                }

            }
        }
    }


}
