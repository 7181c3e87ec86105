/*
 * Helpers that the post list screens use to read and classify posts. The main path is
 * getMicroblogContent: it picks display text from the post's status, and for normal posts it
 * builds the body in getNormalMicroblogContent, where an author tag goes in front of root posts
 * and Arabic layouts change the order. getRootMicroblogContent and getRootMicroblog use the
 * numeric root status (1 normal, 2 author-deleted, 3 system-shielded) to give text or a
 * placeholder bean for the forwarded original. The remaining methods check locality, images or
 * state, filter forwarding, or post async fetch requests and count them.
 */
package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.bean.SharedLinkInfo;
import com.nd.android.weiboui.business.serviceExt.ObjectExtOption;
import com.nd.android.weiboui.task.AsyncGetHandler;
import com.nd.android.weiboui.task.AsyncRequestToken;
import com.nd.android.weiboui.utils.common.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

import utils.wbAtUtils.WbAtView;

/**
 * 提供UI界面的方法帮助类
 */
public class UiBusinessHelper {
	
	/**
	 * 从列表中删除指定id的微博
	 * @param list
	 * @param microblogId
	 */
	public static void removeMicroblogById( List<MicroblogInfoExt> list, String microblogId ) {
		// A null list or an empty id does nothing.
		if( list == null || TextUtils.isEmpty( microblogId ) ) {
			return ;    
		}
		
		final int size = list.size();
		for( int i = 0 ; i < size ; ++i ) {
			MicroblogInfoExt microblogInfo = list.get( i );
			// Stops after the first match, so the loop bound taken before removal is never
			// exceeded and only one entry is removed.
			if( microblogInfo.getId().equals( microblogId ) ) {
				list.remove( microblogInfo );
				return ;
			}
		}
	}
	
	/**
	 * 是否含有图片
	 */
	public static boolean checkHasMicroblogImage( MicroblogInfoExt microblogInfo ) {
		if( microblogInfo != null ) {
			ArrayList<MicroblogImage> images = microblogInfo.getMicroblogImages();
			if(images != null && !images.isEmpty()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 检查指定的微博是否是还未上传至服务端
	 * @param microblogInfoExt
	 * @return	真：还未上传至服务器；否则为在服务端已存在
	 */
	public static boolean checkIsLocalMicroblog(MicroblogInfoExt microblogInfoExt){
		// A null post, or one whose server id is zero or negative, counts as not yet uploaded.
		return microblogInfoExt == null || microblogInfoExt.getMid() <= 0;
	}
	
	/**
	 * 检查指定的微博是否是指定的本地微博
	 * @param microblogInfoExt
	 * @param localCreateAt
	 */
	public static boolean checkIsTargetLocalMicroblog(MicroblogInfoExt microblogInfoExt, long localCreateAt){
		// Matches a local post to its pending upload by the creation time recorded in its post
		// parameters.
		return checkIsLocalMicroblog(microblogInfoExt) && microblogInfoExt.getPostParam() != null 
				&& microblogInfoExt.getPostParam().getLocalCreateAt() == localCreateAt;
	}
		
	/**
	 * Returns how many of the up to three fetch requests (user, counters, favourites) the handler
	 * accepted. For example, with user and favourites enabled and both accepted, the result is 2.
	 */
	public static int postAsyncTask( AsyncGetHandler mAsyncGetUserHandler , AsyncRequestToken token , ObjectExtOption option ) {
		int count = 0;
		
		// 下载用户信息
		if( mAsyncGetUserHandler != null && option != null ){
			if( option.isAsyncGetUser() ){
				if(mAsyncGetUserHandler.sendMessageToGetUser( token , option ) ) {
					++count;
				}
			}
			
			// 下载统计信息
			if( option.isAsyncGetCountInfo() ){
				if( mAsyncGetUserHandler.sendMessageToGetCounterList( token , option ) ) {
					++count;
				}
			}
			
			// 下载收藏信息
			if( option.isAsyncGetFavInfo() ) { 
				if( mAsyncGetUserHandler.sendMessageToGetFavCounterList( token , option ) ) {
					++count;
				}
			}
		}
		
		return count ;
	}
	
	public static boolean checkIsNormalState(MicroblogInfoExt microblogInfoExt){
		boolean flag = false;
		
		// True only for a non-null post whose status equals NORMAL; every other state gives false.
		if(microblogInfoExt != null && microblogInfoExt.getStatus() == MicroblogInfoExt.MicroblogState.NORMAL.getState()){
			flag = true;
		}
		
		return flag;
	}
	
	/**
	 * 获取根微博微博内容
	 * @param context
	 * @param microblogInfoExt
	 * @param isShowArticle	是否显示文章
	 */
	public static String getRootMicroblogContent(Context context, MicroblogInfoExt microblogInfoExt, boolean isShowArticle) {
		String contentStr = "";
		// Root status 0 or any unknown value leaves the content empty.
		int rootState = microblogInfoExt.getRootStatus();
		
		// 根微博状态：1 正常，2 作者删除，3 系统屏蔽
		switch (rootState) {
		case 1:
			MicroblogInfoExt microblogRoot = microblogInfoExt.getMicroblogRootExt();
			// A normal root status with no root bean attached shows the data-error text instead of
			// an empty body.
			if (microblogRoot == null) {
				contentStr = context.getResources().getString(R.string.weibo_data_err);//数据异常
			} else {
				// isRoot is true, so the root author's tag goes in front of the body.
				contentStr = UiBusinessHelper.getNormalMicroblogContent(microblogRoot, isShowArticle, true);
			}
			break;
			case 2:
				contentStr = context.getResources().getString(R.string.weibo_deleted_by_author);//作者删除
			break;
			case 3:
				contentStr = context.getResources().getString(R.string.weibo_shielded_by_system);//系统屏蔽
			break;

		default:
			break;
		}
		return contentStr;
	}
	
	private static String getNormalMicroblogContent(MicroblogInfoExt microblogInfoExt, boolean isShowArticle, boolean isRoot) {
		MicroblogUser user = microblogInfoExt.getUser();
		//转发作者ID
		StringBuilder sbContent = new StringBuilder();

		// The tag is added only when the user has a positive uid. Outside Arabic the result is
		// "tag:"; in Arabic it is ":tag".
		if (isRoot && user != null && user.getUid() > 0) {
			String tagString = WbAtView.getMTagString(user.getNickname(),user.getUid());
			if (LanguageUtils.isArabic()) {
				sbContent.append(":").append(tagString);
			} else {
				sbContent.append(tagString).append(":");
			}
		}

		// Shared-link text wins over the article, and the article is used only when requested and
		// not empty. Otherwise the plain content is used.
		if(SharedLinkInfo.isShareLink(microblogInfoExt)){
			sbContent.append(SharedLinkInfo.getInputContent(microblogInfoExt));
		} else if (isShowArticle && !TextUtils.isEmpty(microblogInfoExt.getArticle())) {				
			sbContent.append(microblogInfoExt.getArticle());
		} else {
			if (LanguageUtils.isArabic()) {
				// In Arabic the plain content is inserted at position 0, before any tag, which
				// gives "content:tag"; shared-link and article text are always appended after the
				// tag.
				sbContent.insert(0, microblogInfoExt.getContent());	
			} else {
				sbContent.append(microblogInfoExt.getContent());				
			}
		}
		
		return sbContent.toString();
	}
	
	/**
	 * 获取微博内容
	 * @param context
	 * @param microblogInfoExt
	 * @param isShowArticle	是否显示文章
	 */
	public static String getMicroblogContent(Context context, MicroblogInfoExt microblogInfoExt, boolean isShowArticle, boolean isRoot) {
		String contentStr = "";
		int state = microblogInfoExt.getStatus();
		MicroblogInfoExt.MicroblogState microblogState = MicroblogInfoExt.MicroblogState.getState(state);
		
		switch (microblogState) {
		
		case NORMAL:
			contentStr = getNormalMicroblogContent(microblogInfoExt, isShowArticle, isRoot);
			break;
			
		case AUTHOR_DELETE:
			contentStr = context.getResources().getString(R.string.weibo_deleted_by_author);
			break;
			
		case SYSTEM_SHIELD:
		// Admin-deleted and system-shielded posts show the same text. Any state without a case
		// gives an empty string.
		case ADMIN_DELETE:
			contentStr = context.getResources().getString(R.string.weibo_shielded_by_system);
			break;
			
		case CHECK_PENDING:
			contentStr = context.getResources().getString(R.string.weibo_check_pending);
			break;

		default:
			break;
		}
		return contentStr;
	}
	
	/**
	 * Returns a string resource id explaining why forwarding is blocked, or 0 when it is allowed.
	 */
	public static int filterForbiddenForward( MicroblogInfoExt microblog ) {
		int errMsgId = 0;
		
		switch( microblog.getRootStatus() ) {
		// With root status 0 or 1, only the post's own status can block forwarding; for root
		// statuses 2 and 3, the root's status decides alone.
		case 0:
		case 1:
			if (microblog.getStatus() == MicroblogInfoExt.MicroblogState.ADMIN_DELETE.getState()) {
				errMsgId = R.string.weibo_unforward_deleted_by_author;
			} else if (microblog.getStatus() == MicroblogInfoExt.MicroblogState.SYSTEM_SHIELD.getState()) {
				errMsgId = R.string.weibo_unforward_shielded_by_system;
			}
			break;
		case 2:
			errMsgId = R.string.weibo_root_unforward_deleted_by_author;
			break;
		case 3:
			errMsgId = R.string.weibo_root_unforward_shielded_by_system;
			break;
		default:
			break;
		}
		
		return errMsgId;
	}
	
	/**
	 * 获取微博的根节点信息
	 * @param microblog
	 */
	public static MicroblogInfoExt getRootMicroblog( MicroblogInfoExt microblog ) {
		MicroblogInfoExt root = null;
		
		// Root status 0 always returns null.
		if( microblog != null && microblog.getRootStatus() != 0 ) {
			root = microblog.getMicroblogRootExt();
			
			// 无根微博数据时按根微博状态构造一个占位实体
			if( root == null ) {
				root = new MicroblogInfoExt();
				
				// The placeholder's status follows the root status; an unknown value leaves the
				// bean's default status.
				switch( microblog.getRootStatus() ) {
				case 1:
					root.setStatus( MicroblogInfoExt.MicroblogState.NORMAL.getState() );
					break;
				case 2:
					root.setStatus( MicroblogInfoExt.MicroblogState.AUTHOR_DELETE.getState() );
					break;
				case 3:
					root.setStatus( MicroblogInfoExt.MicroblogState.SYSTEM_SHIELD.getState() );
					break;
				default:
					break;
				}
			}
		}
		return root;
	}
	
	
}
