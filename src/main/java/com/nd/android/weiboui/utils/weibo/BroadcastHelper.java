/*
 * Builds and reads the broadcasts that keep displayed microblogs in step after likes, favorites,
 * comments, forwards, deletes, refreshes and local posts. Each send method fills an Intent with an
 * action string, a "broadcast_action_type" code from BroadcastActionType, and ids or counts. The
 * local microblog add, delete and refresh broadcasts go through Context.sendBroadcast; the other
 * send methods use LocalBroadcastManager. recRefreshMicroblogBroadcast is the receiving side: it
 * reads the type code and patches the counters on a MicroblogInfoExt. Count extras are either
 * absolute values or absent or -1 (VALUE_ADD), which the receiver treats as "adjust by one".
 */
package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.FavoriteInfo;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.List;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 该类主要为发送和接收不同类型的广播做处理
 */
public class BroadcastHelper {

    /**
     * Sentinel meaning "no absolute count". Receivers read missing count extras with a default of
     * -1, so an omitted extra and VALUE_ADD are handled the same way.
     */
    public static final int VALUE_ADD = -1;

	public static void sendRefreshMicroblogLikeBroadcast(Context context, String microId, boolean isLike) {
		sendRefreshMicroblogLikeBroadcast(context, microId, isLike, VALUE_ADD);
	}

	public static void sendRefreshMicroblogLikeBroadcast(Context context, String microId, boolean isLike, int likeNum) {
		Intent intent = new Intent("com.nd.android.weibo.refresh_microblog");
		intent.putExtra("broadcast_action_type", BroadcastActionType.LIKE);
		intent.putExtra("tweet_id", microId);
		// Only non-negative counts are attached. Without one, the receiver adjusts the like count
		// by one, and only when the liked state actually changes.
		if (likeNum >= 0) {
			intent.putExtra("like_num", likeNum);
		}
		intent.putExtra("is_like", isLike);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

    public static void sendRefreshMicroblogFavBroadcast(Context context, String microId, boolean isFav) {
        sendRefreshMicroblogFavBroadcast(context, microId, isFav, VALUE_ADD);
    }

    public static void sendRefreshMicroblogFavBroadcast(Context context, String microId, boolean isFav, int favorite_num) {
        Intent intent = new Intent("com.nd.android.weibo.refresh_microblog");
        intent.putExtra("broadcast_action_type", BroadcastActionType.FAVORITE);
        intent.putExtra("tweet_id", microId);
        // Same rule as the like broadcast: a negative count is left out, so the receiver steps the
        // favorite count instead of overwriting it.
        if (favorite_num >= 0) {
            intent.putExtra("favorite_num", favorite_num);
        }
        intent.putExtra("is_favorite", isFav);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

	public static void sendRefreshMicroblogCommentBroadcast(Context context, String microId, int comment_num) {
		Intent intent = new Intent("com.nd.android.weibo.refresh_microblog");
		intent.putExtra("broadcast_action_type", BroadcastActionType.COMMENT);
		intent.putExtra("tweet_id", microId);
		// Always attached. Passing VALUE_ADD makes the receiver add one to the current comment
		// count instead of replacing it.
		intent.putExtra("comment_num", comment_num);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendRefreshMicroblogCommentForwardBroadcast(Context context, String microId) {
		Intent intent = new Intent("com.nd.android.weibo.refresh_microblog");
		// Used for a comment that is also a forward: the receiver adds one to both the comment
		// count and the retweet count.
		intent.putExtra("broadcast_action_type", BroadcastActionType.COMMENT_FORWARD);
		intent.putExtra("tweet_id", microId);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 转发后发出该广播通知更新转发数
	 */
	public static void sendRefreshMicroblogForwardBroadcast(Context context, String microId, int forward_num) {
		Intent intent = new Intent("com.nd.android.weibo.refresh_microblog");
		intent.putExtra("broadcast_action_type", BroadcastActionType.FORWARD);
		intent.putExtra("tweet_id", microId);
		// VALUE_ADD here makes the receiver add one to the retweet count; any other value replaces
		// it.
		intent.putExtra("forward_num", forward_num);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 发送刷新消息，携带新的 MicroblogInfo
	 */
	public static void sendRefreshMicroblogBroadcast(Context context, MicroblogInfo microblogInfo) {
		Intent intent = new Intent("com.nd.android.weibo.refresh_microblog");
		// recRefreshMicroblogBroadcast has no branch for REFRESH or DELETE, so whoever handles
		// these types must read "topicinfo" or "tweet_id" directly.
		intent.putExtra("broadcast_action_type", BroadcastActionType.REFRESH);
		intent.putExtra("topicinfo", microblogInfo);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendDelMicroblogBroadcast(Context context, String microId) {
		Intent intent = new Intent("com.nd.android.weibo.refresh_microblog");
		intent.putExtra("broadcast_action_type", BroadcastActionType.DELETE);
		intent.putExtra("tweet_id", microId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 添加一条本地微博时发送广播
	 */
	public static void sendAddLocalMicroblogBroadcast(Context context, MicroblogInfoExt microblogInfoExt,
													  List<MicroblogScope> scopeList) {
		// Sent with Context.sendBroadcast on a separate action, so receivers registered only with
		// LocalBroadcastManager do not get it.
		Intent intent = new Intent("com.nd.android.weibo.refresh_local_microblog");
		intent.putExtra("broadcast_action_type", BroadcastActionType.ADD_LOCAL);
		intent.putExtra("topicinfo", microblogInfoExt);
		// The cast requires the list to be a Serializable implementation such as ArrayList; any
		// other list throws ClassCastException here.
		intent.putExtra("scopeList", (Serializable) scopeList);
		context.sendBroadcast(intent);
	}

    public static void sendDelLocalMicroblogBroadcast(Context context, PostParam postParam) {
        // Without a PostParam there is no key for the local microblog, so nothing is sent.
        if (null == postParam) {
            return;
        }

        Intent intent = new Intent("com.nd.android.weibo.refresh_local_microblog");
        intent.putExtra("broadcast_action_type", BroadcastActionType.DELETE_LOCAL);
        // Local microblogs have no server id yet, so they are identified by their local creation
        // time together with their scope.
        intent.putExtra("localCreateAt", postParam.getLocalCreateAt());
        intent.putExtra("microblogScope", postParam.getScope());
        context.sendBroadcast(intent);
    }

	/**
	 * 注意：本地微博参数传入localCreateAt值与scope值，新添加本地微博传入topicInfoExt
	 */
	public static void sendRefreshLocalMicroblogBroadcast(Context context, MicroblogInfoExt topicInfoExt,
														  long localCreateAt, MicroblogScope scope) {
		Intent intent = new Intent("com.nd.android.weibo.refresh_local_microblog");
		intent.putExtra("broadcast_action_type", BroadcastActionType.REFRESH_LOCAL);
		// topicinfo is attached only when a new post is given; localCreateAt and scope are always
		// attached, matching the rule in the method's comment.
		if (topicInfoExt != null) {
			intent.putExtra("topicinfo", topicInfoExt);
		}
		intent.putExtra("localCreateAt", localCreateAt);
		intent.putExtra("microblogScope", scope);
		context.sendBroadcast(intent);
	}

	public static void sendRefreshLocalMicroblogCommentBroadcast(Context context, MicroblogCommentExt microblogComment,
                                                                 long localCreateAt) {
		// Carries no action-type code: the action string alone identifies this broadcast, and the
		// comment extra may be absent.
		Intent intent = new Intent("com.nd.android.weibo.refresh-local-comment");
		if (microblogComment != null) {
			intent.putExtra("comment", microblogComment);
		}
		intent.putExtra("localCreateAt", localCreateAt);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendRefreshForwardBroadcast(Context context, MicroblogInfoExt microblogInfo) {
		Intent intent = new Intent("com.nd.android.weibo.refresh-forward-tweet");
		intent.putExtra("retweet", microblogInfo);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 点击了主题分区微博后发送该广播，并在后台将其标记为已读
	 * 只有主题分区微博才发送该广播
	 */
	public static void sendTopicPartitionMicroblogClickBroadcast(Context context, final MicroblogInfoExt info) {
		// A null or non-partition microblog produces neither the broadcast nor the read-marking
		// call.
		if (info == null || !info.isUsePartition()) {
			return;
		}

		Intent intent = new Intent("com.nd.android.weibo.refresh_microblog");
		intent.putExtra("broadcast_action_type", BroadcastActionType.TOPIC_PARTITION_CLICK);
		intent.putExtra("tweet_id", info.getId());
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // The local broadcast has already gone out, so the UI updates without waiting. The server
        // call runs on the io scheduler, and both its success and its error are received on the
        // main thread and discarded.
        Single.create(new Single.OnSubscribe<Object>() {
            @Override
            public void call(SingleSubscriber<? super Object> singleSubscriber) {
                markTopicPartitionRead(singleSubscriber);
            }

            public void markTopicPartitionRead(SingleSubscriber<? super Object> singleSubscriber) {
                try {
                    MicroblogManager.INSTANCE.getMicroBlogService().markTopicTopMircroblagRead(info.getId());
                    singleSubscriber.onSuccess(null);
                } catch (DaoException e) {
                    // Only DaoException is routed to onError; the subscriber above ignores it.
                    singleSubscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SingleSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
	}

	/**
	 * 处理接收到的广播，更新 MicroblogInfoExt 对象
	 */
	public static void recRefreshMicroblogBroadcast(MicroblogInfoExt microblogInfo, Intent intent) {
		if (microblogInfo == null) return;

		// An intent without a type code reads as 0, which equals LIKE.
		int broadcastActionType = intent.getIntExtra("broadcast_action_type", 0);
		if (broadcastActionType == BroadcastActionType.COMMENT) { // 更新评论数
			int commentNum = intent.getIntExtra("comment_num", -1);
			// Example: with a current comment count of 3, VALUE_ADD or a missing extra gives 4,
			// while comment_num 10 sets the count to 10.
			if (commentNum == VALUE_ADD) {
				microblogInfo.getObjectCount().setComment(microblogInfo.getObjectCount().getComment() + 1);
			} else {
				microblogInfo.getObjectCount().setComment(commentNum);
			}
		} else if (broadcastActionType == BroadcastActionType.FORWARD) { // 更新转发数
			int forwardNum = intent.getIntExtra("forward_num", -1);
			if (forwardNum == VALUE_ADD) {
				microblogInfo.setRetweetNum(microblogInfo.getRetweetNum() + 1);
			} else {
				microblogInfo.setRetweetNum(forwardNum);
			}
		} else if (broadcastActionType == BroadcastActionType.COMMENT_FORWARD) {
			microblogInfo.getObjectCount().setComment(microblogInfo.getObjectCount().getComment() + 1);
			microblogInfo.setRetweetNum(microblogInfo.getRetweetNum() + 1);
		} else if (broadcastActionType == BroadcastActionType.LIKE) { // 点赞
			boolean isLike = intent.getBooleanExtra("is_like", false);
			int likeNum = intent.getIntExtra("like_num", -1);

			CmtIrtObjectCounter irtObjectCounter = microblogInfo.getObjectCount();
			// Example: praise 5 and not praised; a like with no count makes it 6 and praised.
			// Receiving the same broadcast again leaves 6, because the praised flag already
			// matches.
			if (likeNum != VALUE_ADD) {
				irtObjectCounter.setPraise(likeNum);
			} else if (irtObjectCounter.isPraised() != isLike) {
				if (isLike) {
					irtObjectCounter.setPraise(irtObjectCounter.getPraise() + 1);
				} else {
					irtObjectCounter.setPraise(irtObjectCounter.getPraise() - 1);
				}
			}
			// Set after the comparison above, because that comparison needs the flag's old value.
			microblogInfo.getObjectCount().setPraised(isLike);

        } else if (broadcastActionType == BroadcastActionType.FAVORITE) { // 收藏数
            boolean isFav = intent.getBooleanExtra("is_favorite", false);
            int favNum = intent.getIntExtra("favorite_num", -1);

            FavoriteInfo favoriteInfo = microblogInfo.getFavoriteInfo();
            // Same scheme as likes: an absolute count wins; otherwise the count moves by one only
            // when the favorite flag changes, and the flag is updated last.
            if (favNum != VALUE_ADD) {
                favoriteInfo.setCount(favNum);
            } else if (favoriteInfo.isFavorite() != isFav) {
                if (isFav) {
                    favoriteInfo.setCount(favoriteInfo.getCount() + 1);
                } else {
                    favoriteInfo.setCount(favoriteInfo.getCount() - 1);
                }
            }
            favoriteInfo.setIsFavorite(isFav);
        }
    }


    /**
     * Integer codes shared by senders and recRefreshMicroblogBroadcast. Receivers compare raw
     * values, so changing a number silently breaks matching, and LIKE being 0 also matches the
     * default for a missing type.
     */
    public static class BroadcastActionType {
        public static final int LIKE = 0; // 点赞
        public static final int COMMENT = 1;// 评论
        public static final int FORWARD = 2; // 转发
        public static final int DELETE = 3; // 删除
        public static final int COMMENT_FORWARD = 4;
        public static final int REFRESH = 5; // 刷新
        public static final int ADD_LOCAL = 6; // 添加本地微博
        public static final int DELETE_LOCAL = 7; // 删除本地微博
        public static final int REFRESH_LOCAL = 8; // 刷新本地微博
        public static final int FAVORITE = 9; // 收藏
        public static final int TOPIC_PARTITION_CLICK = 10; // 主题微博点击
    }
}
