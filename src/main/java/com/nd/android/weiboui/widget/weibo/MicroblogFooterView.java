/*
 * Fills in and handles the like, reply, forward and favorite footer of one microblog item. The
 * constructor finds the views inside the given item view and hides the forward and favorite
 * sections when those features are off. setMicroblog binds a microblog, and taps do nothing until
 * one is bound. A like or favorite tap changes the bound microblog's counters and icons at once,
 * then starts a background task to send the change. The Bridge lets the host take over a tap and
 * learn of praise count changes.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.FavoriteInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.analyze.EventStatistics;
import com.nd.android.weiboui.task.FavoriteAsyncTask;
import com.nd.android.weiboui.task.LikeAsyncTask;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.weibo.CallOtherBridge;

public class MicroblogFooterView implements View.OnClickListener {

	private MicroblogInfoExt mMicroblogInfo;

	private LikeAsyncTask mLikeTask;
	private FavoriteAsyncTask mFavTask;
	private Context mContext;
	private Bridge mBridge;
	/**
	 * Passed unchanged to the detail and forward screens.
	 */
	private boolean mForceCloseSelectCircle = false;
	
	public TextView mTvLike;
	public ImageView mIvLike;
	public LinearLayout mLikeLayout;

	public TextView mTvReply;
	public LinearLayout mReplyLayout;

	public TextView mTvForward;
	public LinearLayout mForwardLayout;
	public View mViewDividerFirst;

	public ImageView mIvCollect;
	public TextView mTvCollect;
	public LinearLayout mCollectLayout;
	private View mDivideCollect;

	/**
	 * Implemented by the host. Every tap that passes the first check in onClick calls mBridge
	 * without a null check, so a null bridge throws there.
	 */
	public static interface Bridge {
		/**
		 * 是否要本地发放Forward Brodcast广播
		 */
		public boolean isNeedLocalForwardBroadcast();

		/**
		 * 赞成功，取消赞
		 */
		public void notifyChangePraiseCount(int oldCount, int newCount);

		/**
		 * 尝试footer点击
		 * @return false 表示要继续执行onClick
		 */
		public boolean onFooterViewClick();

	}

	/**
	 * The item view must contain every looked-up id. findViewById results are used without null
	 * checks. Click listeners are set even on layouts hidden here.
	 */
	public MicroblogFooterView(Context context, View view, Bridge bridge, boolean forceCloseSelectCircle) {
		mContext = context;
		mBridge = bridge;
		mForceCloseSelectCircle = forceCloseSelectCircle;

		mTvLike = (TextView) view.findViewById(R.id.like_count);
		mIvLike = (ImageView) view.findViewById(R.id.ivPraise);
		mLikeLayout = (LinearLayout) view.findViewById(R.id.likeLayout);

		mTvReply = (TextView) view.findViewById(R.id.reply_count);
		mReplyLayout = (LinearLayout) view.findViewById(R.id.replyLayout);

		mTvForward = (TextView) view.findViewById(R.id.retweet_count);
		mForwardLayout = (LinearLayout) view.findViewById(R.id.forwardLayout);
		mViewDividerFirst = view.findViewById(R.id.divideFirst);

		mIvCollect = (ImageView) view.findViewById(R.id.ivCollect);
		mTvCollect = (TextView) view.findViewById(R.id.collect_count);
		mCollectLayout = (LinearLayout) view.findViewById(R.id.collectLayout);
		mDivideCollect = view.findViewById(R.id.divideCollect);

		if (!WeiboUtil.isNeedForwardFunc()) {
			mForwardLayout.setVisibility(View.GONE);
			mViewDividerFirst.setVisibility(View.GONE);
		}
		if (!CallOtherBridge.isNeedFavoriteFunc()) {
			mCollectLayout.setVisibility(View.GONE);
			mDivideCollect.setVisibility(View.GONE);
		}

		mLikeLayout.setOnClickListener(this);
		mReplyLayout.setOnClickListener(this);
		mForwardLayout.setOnClickListener(this);
		mCollectLayout.setOnClickListener(this);
	}

	/**
	 * Passing null leaves the views showing whatever was bound before. A count of zero or less
	 * shows a label string instead of a number, e.g. 0 praises shows weibo_like rather than "0".
	 */
	public final void setMicroblog(MicroblogInfoExt microblog) {
		mMicroblogInfo = microblog;
		if (mMicroblogInfo != null) {
			// Praise
			if (mMicroblogInfo.getObjectCount().isPraised()) {
				mIvLike.setImageResource(R.drawable.weibo_btn_like_7);
			} else {
				mIvLike.setImageResource(R.drawable.weibo_btn_like_1);
			}
			int likeNum = mMicroblogInfo.getObjectCount().getPraise();
			if (likeNum > 0) {
				mTvLike.setText(String.valueOf(likeNum));
			} else {
				mTvLike.setText(R.string.weibo_like);
			}

			// Reply
			int replyNum = mMicroblogInfo.getObjectCount().getComment();
			if (replyNum > 0) {
				mTvReply.setText(String.valueOf(replyNum));
			} else {
				mTvReply.setText(R.string.weibo_comment);
			}

			// Forward
			if (WeiboUtil.isNeedForwardFunc()) {
				if (mForwardLayout.getVisibility() != View.VISIBLE) {
					mForwardLayout.setVisibility(View.VISIBLE);
					mViewDividerFirst.setVisibility(View.VISIBLE);
				}

				// for reTweet number
				int reTweetNum = mMicroblogInfo.getRetweetNum();
				if (reTweetNum > 0) {
					mTvForward.setText(String.valueOf(reTweetNum));
				} else {
					mTvForward.setText(R.string.weibo_transmit);
				}
			} else {
				mForwardLayout.setVisibility(View.GONE);
				mViewDividerFirst.setVisibility(View.GONE);
			}

			// Collect
			if (CallOtherBridge.isNeedFavoriteFunc()) {
				if (mMicroblogInfo.getFavoriteInfo().isFavorite()) {
					mIvCollect.setImageResource(R.drawable.social_weibo_icon_collect_chose);
				} else {
					mIvCollect.setImageResource(R.drawable.social_weibo_icon_collect_normal);
				}
				long collectNum = mMicroblogInfo.getFavoriteInfo().getCount();
				if (collectNum > 0) {
					mTvCollect.setText(String.valueOf(collectNum));
				} else {
					mTvCollect.setText(R.string.weibo_collect);
				}
			} else {
				mCollectLayout.setVisibility(View.GONE);
				mDivideCollect.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Nothing happens with no microblog bound, or for one that WeiboUtil reports as local.
		if (mMicroblogInfo == null || WeiboUtil.isLocalMicroblog(mMicroblogInfo)) {
			return ;
		}
		// A true result means the host handled the tap and the footer does nothing more.
		if (mBridge.onFooterViewClick()) {
			return ;
		}

		final int id = v.getId();
		if (id == R.id.likeLayout) {
			doLike();
		} else if (id == R.id.replyLayout) {
			int replyNum = mMicroblogInfo.getObjectCount().getComment();
			// With no comments yet, the reply tap opens the comment editor directly; otherwise it
			// opens the detail screen.
			if (replyNum == 0) {
				WeiboActivityUtils.toMicroblogCommentActivity(mContext, mMicroblogInfo, null, null);
			} else {
				WeiboActivityUtils.toMicroblogDetailActivity(mContext, mMicroblogInfo, true, false, mForceCloseSelectCircle);
			}
		} else if (id == R.id.forwardLayout) {
			WeiboActivityUtils.toMicroblogForwardActivity(mContext, mMicroblogInfo, mBridge.isNeedLocalForwardBroadcast(), mForceCloseSelectCircle);
		} else if (id == R.id.collectLayout) {
			doFavorite();
		}
	}

	private void doFavorite() {
		// A tap while a request is running is ignored, so the screen never shows a state that no
		// request sends.
		if (mFavTask != null && mFavTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}
		FavoriteInfo favInfo = mMicroblogInfo.getFavoriteInfo();

		// 0 adds the favorite and 1 removes it; the value is passed to FavoriteAsyncTask.
		int actionType = 0;
		if (favInfo.isFavorite()) {
			EventStatistics.onEventValue(mContext, "microblog_cancel_favorite_microblog");
			actionType = 1;
			favInfo.setIsFavorite(false);
			mIvCollect.setImageResource(R.drawable.social_weibo_icon_collect_normal);
			// The shared FavoriteInfo is changed before the request starts. For example, a count
			// of 1 becomes 0, and the label then shows the weibo_collect text.
			favInfo.setCount(favInfo.getCount() - 1);
			long favCnt = favInfo.getCount();
			if (favCnt > 0) {
				mTvCollect.setText(String.valueOf(favCnt));
			} else {
				mTvCollect.setText(R.string.weibo_collect);
			}
		} else {
			EventStatistics.onEventValue(mContext, "microblog_favorite_microblog");
	        favInfo.setIsFavorite(true);
	        mIvCollect.setImageResource(R.drawable.social_weibo_icon_collect_chose);
	        // Adding always leaves a count of at least 1 if it started at 0, so the number is
	        // shown without the zero check.
	        favInfo.setCount(favInfo.getCount() + 1);
	        mTvCollect.setText(String.valueOf(favInfo.getCount()));
		}

		// Only one request runs at a time.
		if (mFavTask == null || mFavTask.getStatus() != AsyncTask.Status.RUNNING) {
			mFavTask = new FavoriteAsyncTask(mMicroblogInfo, actionType, mContext);
			WbAsyncTask.executeOnExecutor(mFavTask);
		}

	}

	private void doLike() {
		// Same rule as favorites: a tap while a request is running is ignored.
		if (mLikeTask != null && mLikeTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}
		CmtIrtObjectCounter counter = mMicroblogInfo.getObjectCount();

		// The count is read before the change so the bridge gets both values. For example, liking
		// at 4 reports (4, 5).
		int oldPraiseCnt = counter.getPraise();
		// 0 adds the praise and 1 removes it; the value is passed to LikeAsyncTask.
		int actionType = 0;
		if (counter.isPraised()) {
			EventStatistics.onEventValue(mContext, "microblog_cancel_praise_microblog");
			actionType = 1;
			counter.setPraised(false);

			mIvLike.setImageResource(R.drawable.weibo_btn_like_1);

			counter.setPraise(counter.getPraise() - 1);
			int likeNum = counter.getPraise();
			if (likeNum > 0) {
				mTvLike.setText(String.valueOf(likeNum));
			} else {
				mTvLike.setText(R.string.weibo_like);
			}
		} else {
			EventStatistics.onEventValue(mContext, "microblog_praise_microblog");
			counter.setPraised(true);

			// A new AnimationDrawable is loaded and started on each like, so the animation plays
			// from its first frame.
			AnimationDrawable mAnimationDrawable = (AnimationDrawable)mContext.getResources().getDrawable(R.drawable.weibo_btn_like_gif);
			mIvLike.setImageDrawable(mAnimationDrawable);
			mAnimationDrawable.start();

			counter.setPraise(counter.getPraise() + 1);
			mTvLike.setText(String.valueOf(counter.getPraise()));
		}

		// The host is told of the new count before the request is sent, not after it completes.
		mBridge.notifyChangePraiseCount(oldPraiseCnt, counter.getPraise());

		if (mLikeTask == null || mLikeTask.getStatus() != AsyncTask.Status.RUNNING) {
			mLikeTask = new LikeAsyncTask(mMicroblogInfo, actionType, mContext);
			WbAsyncTask.executeOnExecutor(mLikeTask);
		}
	}

}
