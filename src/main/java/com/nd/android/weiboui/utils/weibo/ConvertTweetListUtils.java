/*
 * Turns lists of posts, comments and praise records into styled text with clickable topic links,
 * and stores the result back on each bean. The list methods skip null or empty lists and pass each
 * element to convertTopic or convertReply. Those two build a ClickWeiboContentListener for each
 * piece of text, with a visibility scope taken from the bean, and pass the plain text to
 * WeiboUtil.resolveAll. Both use GlobalSetting.applicationContext for resources, so it has to be
 * set before any call. A text size of zero or less becomes 30.
 */
package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.utils.common.LanguageUtils;
import com.nd.android.weiboui.widget.weibo.ClickWeiboContentListener;
import com.nd.weibo.GlobalSetting;

import java.util.List;

/**
 * 用于处理信息列表中的话题转化及设置
 */
public class ConvertTweetListUtils {

	/**
	 * 话题转换
	 * @param list		必须为表情文字信息列表，即：列表中的信息其内容已转换为表情文字
	 * @param processSourceTopic 	是否处理根级别微博
	 * @param txtSize 	文字大小,<=0时使用30
	 */
	public static void convertTopicList( List<MicroblogInfoExt> list , boolean processSourceTopic , int txtSize) {
		if( list == null || list.isEmpty() ) {
			return ;
		}
		
		final int len = list.size();
		for( int i = 0; i < len ; ++i ) {
			convertTopic( list.get( i ) , processSourceTopic , txtSize );
		}
	}
	
	/**
	 * 话题转换
	 * @param list		必须为表情文字信息列表，即：列表中的信息其内容已转换为表情文字
	 * @param processSource 	是否处理被评论的原微博
	 * @param txtSize 	文字大小,<=0时使用30
	 */
	public static void convertReplyTopicList( List<MicroblogCommentExt> list , boolean processSource , int txtSize) {
		if( list == null || list.isEmpty() ) {
			return ;
		}
		
		final int len = list.size();
		for( int i = 0; i < len ; ++i ) {
			convertReply( list.get( i ) , processSource , txtSize );
		}
	}
	
	/**
	 * 话题转换
	 * @param list		必须为表情文字信息列表，即：列表中的信息其内容已转换为表情文字
	 * @param txtSize 	文字大小,<=0时使用30
	 */
	public static void convertPraiseList( List<MicroblogInterActionExt> list, int txtSize) {
		if( list == null || list.isEmpty() ) {
			return ;
		}
		
		final int len = list.size();
		for( int i = 0 ; i < len ; ++i ) {
			// Each element's post is converted with root processing always on; a null post is
			// skipped by convertTopic's own null check.
			convertTopic( list.get( i ).getMicroblogInfoExt() , true , txtSize );
		}
	}
	
	/**
	 * 创建微博可见范围实体
	 */
	public static MicroblogScope getMicroblogScope(MicroblogInfoExt info) {
		MicroblogScope scope = null;
		// Returns null when the post has no scope type, so the listener then has no scope;
		// otherwise the bean builds the scope itself.
		if(info != null && !TextUtils.isEmpty(info.getScopeType())) {
			scope = info.createMicroblogScope();
		}
		return scope;
	}
	
	/**
	 * 创建微博评论可见范围实体
	 */
	private static MicroblogScope getMicroblogScope(MicroblogCommentExt info) {
		MicroblogScope scope = null;
		// Comments have no scope factory, so the scope is built here from the comment's type and
		// id.
		if(info != null && !TextUtils.isEmpty(info.getScopeType())) {  
			scope = new MicroblogScope();
			scope.scopeType = info.getScopeType();
			scope.scopeId	= info.getScopeId();
		}
		return scope;
	}
	
	/**
	 * 话题转换
	 * @param processRootTopic	是否对根级别微博做特殊处理
	 * @param txtSize	文字大小,<=0时使用30
	 */
	public static void convertTopic( MicroblogInfoExt info , boolean processRootTopic , int txtSize) {
		if( info != null ) {
			Context context = GlobalSetting.applicationContext;
			
			//话题超链处理
        	ClickWeiboContentListener listener = new ClickWeiboContentListener();
        	listener.setMicroblogScope(getMicroblogScope(info));
			listener.setMicroblogInfo(info);
        	// The same size is used for both size arguments of resolveAll, so -1 or 0 becomes 30
        	// for both.
        	if( txtSize <= 0 ) {
        		txtSize = 30;
        	}
        	// Content comes from getMicroblogContent with isRoot false, so no author tag is added
        	// in front; non-normal states yield their status text instead of the post body.
        	info.setContentSS( WeiboUtil.resolveAll(
        			context,
        			UiBusinessHelper.getMicroblogContent(context, info, false, false),
					txtSize,
					txtSize,
					listener) );
	        	
        	if( processRootTopic ) {
				// Fetched before the switch: for states 2 and 3 it is the localized status text,
				// and for state 1 with no attached root it is the data-error text.
				String rootContent = UiBusinessHelper.getRootMicroblogContent(context, info, false);
				int rootStatues = info.getRootStatus();
				MicroblogInfoExt root = null;
				// 根微博状态：1 正常，2 作者删除，3 系统屏蔽
				switch (rootStatues) {
				case 2:
					// Always a fresh placeholder, so any root already attached is replaced; its
					// text is stored without link parsing.
					root = new MicroblogInfoExt();
					root.setStatus( MicroblogInfoExt.MicroblogState.AUTHOR_DELETE.getState() );
					root.setContentSS( new SpannableString( rootContent ) );
					break;
				case 3:
					// Keeps the attached root if there is one, but overwrites its content with the
					// plain shield text.
					root = info.getMicroblogRootExt();
					if( root == null ) {
						root = new MicroblogInfoExt();
						root.setStatus( MicroblogInfoExt.MicroblogState.SYSTEM_SHIELD.getState() );
					}
					root.setContentSS( new SpannableString( rootContent ) );
					break;
				case 1:
					root = info.getMicroblogRootExt();
					if( root == null ) {
						root = new MicroblogInfoExt();
						root.setStatus( MicroblogInfoExt.MicroblogState.NORMAL.getState() );
					}
					
					// A separate listener, so links in the root text use the root's own scope
					// rather than the forwarding post's scope.
					listener = new ClickWeiboContentListener();
		        	listener.setMicroblogScope(getMicroblogScope(root));
					root.setContentSS(
							WeiboUtil.resolveAll(
							context,
							rootContent,
							txtSize,
							txtSize,
							listener) );
					break;
				default:
					break;
				}
				// Runs for every root status. For any value other than 1 to 3, such as 0, root is
				// still null and the attached root is cleared.
				info.setMicroblogRootExt( root );
			}
		}
	}
	
	/**
	 * 话题及回复名称处理
	 * @param processSource	是否处理被评论的原微博
	 * @param txtSize	文字大小,<=0时使用30
	 */
	public static void convertReply( MicroblogCommentExt microblogComment , boolean processSource , int txtSize ) {
		if( microblogComment != null ){
			Context context = GlobalSetting.applicationContext;
			String source;
			
			ClickWeiboContentListener listener = new ClickWeiboContentListener();
        	// The scope comes from the comment's own type and id, not from the post it belongs to.
        	listener.setMicroblogScope( ConvertTweetListUtils.getMicroblogScope(microblogComment) );
        	if( txtSize <= 0 ) {
        		txtSize = 30;
        	}
        	// The raw comment text is used directly; unlike posts, no status text is substituted.
        	microblogComment.setContentSS( WeiboUtil.resolveAll(
				context,
				microblogComment.getContent(),
				txtSize,
				txtSize,
				listener) );
        	
        	if( processSource ) {
				// Stays empty when the comment has no object id, so an empty span is still stored
				// after the error log.
				source = "" ;
	        	listener = new ClickWeiboContentListener();
	        	if( !TextUtils.isEmpty( microblogComment.getObjectId() ) ) {
					MicroblogInfoExt sourceTweet = microblogComment.getMicroblogInfoExt();
					if( sourceTweet != null ) {
			        	listener.setMicroblogScope( ConvertTweetListUtils.getMicroblogScope(sourceTweet) );
			        	
			        	source = UiBusinessHelper.getMicroblogContent(context, sourceTweet, false, false);
			        	
			        	if (LanguageUtils.isArabic()) {
			            	// Arabic layouts wrap the source text in two Unicode direction-control
			            	// characters, so the quoted post keeps its own text direction inside
			            	// the formatted sentence.
			            	source = "\u200E" + source + "\u202C";
			            }
						// The resource template takes the author's nickname and then the post
						// text, in that order.
						source = String.format(context.getResources().getString(R.string.weibo_comment_someones_weibo) ,
								sourceTweet.getUser().getNickname() , 
								source) ;
					}else{
						// A missing source post produces a fixed "lost" text with a listener that
						// has no scope.
						source = context.getResources().getString(R.string.weibo_has_lost);
					}
	        	} else {
	        		WeiboLogTool.e("MsgCommentListAdapter", "异常情况：reply" + " =" + microblogComment.toString() );
	        	}
				microblogComment.setSourceToSS( WeiboUtil.resolveAll(
					context,
					source,
					txtSize,
					txtSize,
					listener) );
        	}
		}
	}
}
