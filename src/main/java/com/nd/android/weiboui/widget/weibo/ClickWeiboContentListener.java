/*
 * Routes taps on a user mention, a hashtag or a link inside a microblog's text to the matching
 * screen. The two setters supply the scope and microblog that a hashtag tap needs, so they should
 * be called before a tag can be clicked.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;

import utils.ContentUtils;

public class ClickWeiboContentListener implements ContentUtils.ItemClickCallBack {

	/**
	 * Passed to the hashtag list screen. It is null until setMicroblogScope is called.
	 */
	private MicroblogScope mMicroblogScope;
	
	public void setMicroblogScope(MicroblogScope microblogScope) {
		mMicroblogScope = microblogScope;
	}

	/**
	 * Sent with the topic click broadcast. It is null until setMicroblogInfo is called.
	 */
	private MicroblogInfoExt mMicroblogInfo;
	
	public void setMicroblogInfo(MicroblogInfoExt microblogInfoExt) {
		mMicroblogInfo = microblogInfoExt;
	}

	@Override
	public void clickAt(Context context, long id) {
		if (context != null) {
			WeiboActivityUtils.toMicroblogHomePageActivity(context, id);
		}
	}

    @Override
    public void clickTag(Context context, String content) {
	    // A null context or an empty tag text does nothing: no screen opens and no broadcast is
	    // sent.
	    if (context != null && !TextUtils.isEmpty(content)) {
	        WeiboActivityUtils.toHashTagsListActivity(context, content, mMicroblogScope);
	        BroadcastHelper.sendTopicPartitionMicroblogClickBroadcast(context, mMicroblogInfo);
	    }
    }

	@Override
	public void clickUrl(Context context, String url) {
		WeiboActivityUtils.toWebviewActivity(context, url);
	}


}
