/*
 * Turns failures from the REST layer into codes and user-facing messages. A server error code such
 * as "MBLOG/X" is rewritten into a resource-style name. That name is looked up at runtime as a
 * string resource, so adding a string with a matching name is enough to localize a new code. The
 * public message overloads all reach one private resolver, and they fill in the unknown-error text
 * and code appending when the caller leaves them out. When the exception carries no extra error
 * info, a few transport status codes are mapped to network messages instead.
 */
package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.nd.android.weiboui.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

public class ErrMsgHelper {

	/**
	 * Full server codes checked in the message resolver: when no localized string exists, the
	 * server's own message is shown for them.
	 */
	public final static String MBLOG_OUT_OF_SERVICE = "MBLOG/OUT_OF_SERVICE"; //微内核服务未上线
	public final static String INTERACTION_OUT_OF_SERVICE = "INTERACTION/OUT_OF_SERVICE"; //互动服务未上线
	
	/**
	 * Interaction-service code names, grouped here as constants.
	 */
	public static class InteractionErrDefine{
		public static final String INTERACTION_SERVICE_NOT_FOUND = "INTERACTION_SERVICE_NOT_FOUND";//	服务未找到
		public static final String INTERACTION_REQUIRE_ARGUMENT = "INTERACTION_REQUIRE_ARGUMENT";//	缺少必须的参数
		public static final String INTERACTION_INVALID_ARGUMENT = "INTERACTION_INVALID_ARGUMENT";//	请求参数无效
		public static final String INTERACTION_AUTH_INVALID_TOKEN = "INTERACTION_AUTH_INVALID_TOKEN";//	用户KEY无效
		public static final String INTERACTION_INTERACTION_NOT_FOUND = "INTERACTION_INTERACTION_NOT_FOUND";//	互动关系不存在
		public static final String INTERACTION_INTERACTION_EXISTS = "INTERACTION_INTERACTION_EXISTS";//	互动关系已存在
		public static final String INTERACTION_COMMENT_NOT_FOUND = "INTERACTION_COMMENT_NOT_FOUND";//	评论资源未找到
		public static final String INTERACTION_COMMENT_EXISTS = "INTERACTION_COMMENT_EXISTS";//	评论关系已存在
		public static final String INTERACTION_IRT_TYPE_NOT_SUPPORT = "INTERACTION_IRT_TYPE_NOT_SUPPORT";//	不支持的互动类型
		public static final String INTERACTION_DELETE_COMMENT_PERMISSION_DENIED = "INTERACTION_DELETE_COMMENT_PERMISSION_DENIED";//	无权限删除评论
		public static final String INTERACTION_NOT_CURRENT_USER = "INTERACTION_NOT_CURRENT_USER";//	非用户操作
		public static final String INTERACTION_USER_PUBLISH_FORBIDDEN = "INTERACTION_USER_PUBLISH_FORBIDDEN";//	用户被禁止发布所有资源
		public static final String INTERACTION_USER_NOT_LOGIN = "INTERACTION_USER_NOT_LOGIN";//	用户未登录
		public static final String INTERACTION_SENSITIVE_WORDS = "INTERACTION_SENSITIVE_WORDS";//	关键字含有敏感词汇
		public static final String INTERACTION_SENSITIVE_WORD_EXISTS = "INTERACTION_SENSITIVE_WORD_EXISTS";//	敏感词汇已存在
		public static final String INTERACTION_USER_ACCESS_FORBIDDEN = "INTERACTION_USER_ACCESS_FORBIDDEN";	//用户被禁止资源访问权限
		public static final String INTERACTION_MNG_INTERFACE_ACCESS_DENIED = "INTERACTION_MNG_INTERFACE_ACCESS_DENIED";	//用户无互动业务的管理权限
	}
	
	/**
	 * Microblog-service code names. Some constants share a value with another constant, so
	 * comparisons by value cannot tell those ones apart.
	 */
	public static class MicroblogErrDefine{
		public static final String ACT_CS_SESSION_NG	= "ACT_CS_SESSION_NG";  //未登录
		public static final String MBLOG_USER_ACCESS_DENIED = "MBLOG_USER_ACCESS_DENIED"; //用户被禁止论坛资源访问权限
		public static final String MBLOG_USER_NOT_LOGIN = "MBLOG_USER_NOT_LOGIN"; //用户未登陆
		public static final String MBLOG_INVALID_ARGUMENT = "MBLOG_INVALID_ARGUMENT"; //参数无效
		public static final String MBLOG_USER_DEL_MICROBLOG = "MBLOG_USER_DEL_MICROBLOG";
		public static final String MBLOG_UNAUTH_DEL = "MBLOG_UNAUTH_DEL"; //无删除权限
		public static final String MBLOG_MICROBLOG_NOT_EXIST = "MBLOG_MICROBLOG_NOT_EXIST"; //请求的微博资源不存在
		public static final String MBLOG_GET_MICROBLOG_INFO_FAILURE = "MBLOG_GET_MICROBLOG_INFO_FAILURE"; //请求的微博资源不存在
		public static final String MBLOG_USER_NOT_EXIST = "MBLOG_USER_NOT_EXIST";//用户不存在
		public static final String MBLOG_UNAUTH_VIEW = "MBLOG_UNAUTH_VIEW";//无查看权限
		public static final String MBLOG_UNAUTH_ACCESS = "MBLOG_UNAUTH_ACCESS"; //未授权访问接口或资源
		public static final String MBLOG_CONTAIN_SENSITIVE_WORD = "MBLOG_GET_MICROBLOG_INFO_FAILURE"; //请求的微博资源不存在
		public static final String MBLOG_NOT_CURRENT_UID			= 	"MBLOG_NOT_CURRENT_UID"; //错误的uid			
		public static final String MBLOG_MICROBLOG_STATUS_NOT_NORMAL		=	"MBLOG_MICROBLOG_STATUS_NOT_NORMAL"; //微博info获取状态异常	
		public static final String MBLOG_USER_FOLLOWED				=	"MBLOG_USER_FOLLOWED"; //用户已关注			
		public static final String MBLOG_USER_NOT_FOLLOWED			=	"MBLOG_USER_NOT_FOLLOWED"; //用户尚未关注			
		public static final String MBLOG_KEYWORD_EXIST				=	"MBLOG_INVALID_ARGUMENT"; //关键字已存在			
		public static final String MBLOG_SERVICE_NOT_EXIST			=	"MBLOG_SERVICE_NOT_EXIST"; //服务不存在			
		public static final String MBLOG_USER_PUBLISH_DENIED		=	"MBLOG_USER_PUBLISH_DENIED"; //禁止发布微博
		public static final String MBLOG_UNIT_SQUARE_UNAVAILABLE		=	"MBLOG_UNIT_SQUARE_UNAVAILABLE"; //尝试将非机构或部门的微博设为单位广场微博
		public static final String MBLOG_COMMUNITY_UNAVAILABLE		=	"MBLOG_COMMUNITY_UNAVAILABLE"; //尝试将非组织或社区微博设为组织广场微博
	}
	
	/**
	 * 获取DaoException响应中相关错误代码
	 * @return 错误代码
	 */
	public static String getDaoExceptionErrCode(DaoException e){
		// Returns an empty string rather than null when the exception, its extra info or its code
		// is missing.
		String errMsg = "";
		
		if(e != null && e.getExtraErrorInfo() != null){
			String code = e.getExtraErrorInfo().getCode();
			if(!TextUtils.isEmpty(code)){
				// Only the "INTERACTION/" prefix is rewritten: "INTERACTION/A/B" becomes
				// "WEIBO_INTERACTION_A/B". The else branch replaces every slash, so
				// "MBLOG/OUT_OF_SERVICE" becomes "MBLOG_OUT_OF_SERVICE". "SDKCENSOR/" codes get no
				// special prefix here, unlike in the message lookup.
				if(code.startsWith("INTERACTION/")){
					errMsg = code.replace("INTERACTION/", "WEIBO_INTERACTION_");
				}else{
					errMsg = code.replace("/", "_");
				}
			}
		}
		return errMsg;
	}
	
	/**
	 * 获取DaoException响应中的错误msg
	 * @return	errMsg
	 */
	public static String getDaoExceptionErrMsg(Context context, DaoException e){
		// Uses the generic unknown-error text and appends the code when no localized message is
		// found.
		return getDaoExceptionErrMsg(context, e, R.string.weibo_unknown_err, true);
	}

	/**
	 * 获取DaoException响应中的错误msg
	 * @param defaultMsgResId 默认错误msg
	 * @return	errMsg
	 */
	public static String getDaoExceptionErrMsg(Context context, DaoException e, int defaultMsgResId){
		return getDaoExceptionErrMsg(context, e, defaultMsgResId, true);
	}
	
	/**
	 * 获取DaoException响应中的错误msg
	 * @param defaultMsg 默认错误msg
	 * @return	errMsg
	 */
	public static String getDaoExceptionErrMsg(Context context, DaoException e, String defaultMsg){
		return getDaoExceptionErrMsg(context, e, defaultMsg, true);
	}
	
	/**
	 * 获取DaoException响应中的错误msg
	 * @param defaultMsgResId 默认错误msg
	 * @param needAppendCode 当无对应结果时是否要追加错误代码
	 * @return errMsg
	 */
	public static String getDaoExceptionErrMsg(Context context, DaoException e, int defaultMsgResId, boolean needAppendCode){
		// Without a context the default resource id cannot be resolved, so an empty string is
		// returned instead of the default text.
		if (context == null) {
			return "";
		}
		return getDaoExceptionErrMsg(context, e, context.getString(defaultMsgResId), needAppendCode);
	}
	
	/**
	 * 获取DaoException响应中的错误msg
	 * @param defaultMsg 默认错误msg
	 * @param needAppendCode 当无对应结果时是否要追加错误代码
	 * @return errMsg
	 */
	private static String getDaoExceptionErrMsg(Context context, DaoException e, String defaultMsg, boolean needAppendCode){
		// The default text is returned unchanged when the context or exception is null, or when
		// there is extra info but its code is empty.
		String errMsg = defaultMsg;
		
		if(context != null && e != null){
			ExtraErrorInfo extraErrorInfo = e.getExtraErrorInfo();
			if(extraErrorInfo != null){
				String code = extraErrorInfo.getCode();
				if (!TextUtils.isEmpty(code)) {
					
					String codeFormated = "";
					
					// The name built here must match a string resource name: "INTERACTION/X"
					// becomes "WEIBO_INTERACTION_X", "SDKCENSOR/X" becomes "WEIBO_SDKCENSOR_X",
					// and "MBLOG/X" becomes "MBLOG_X".
					if (code.startsWith("INTERACTION/")) {
						codeFormated = code.replace("INTERACTION/", "WEIBO_INTERACTION_");
					} else if (code.startsWith("SDKCENSOR/")) {
						codeFormated = code.replace("SDKCENSOR/", "WEIBO_SDKCENSOR_");
					} else {
						codeFormated = code.replace("/", "_");
					}
					int strId = getStrIdByName(context, codeFormated);
					// A zero id means no string resource has that name.
					if (strId == 0) {
						// The raw code is compared here, not the rewritten one, because the
						// constants keep the slash form.
						if (code.equals(MBLOG_OUT_OF_SERVICE) || code.equals(INTERACTION_OUT_OF_SERVICE)) {
							errMsg = extraErrorInfo.getMessage();
						} else {
							if (needAppendCode) {
								// For example, the default text "Unknown error" with code
								// "MBLOG/FOO" gives "Unknown error : MBLOG/FOO".
								errMsg = errMsg + " : " + code;
							}
						}
					} else {
						errMsg = context.getString(strId);
					}
				}
			} else {
				// Reached only when there is no extra error info. A status code that matches none
				// of the four known codes keeps the default text.
				Status status = e.getStatus();
				int statusCode = status.getCode();
				if (statusCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()) {
					errMsg = context.getString(R.string.waf_status_network_connection_failed); //网络连接失败
				} else if (statusCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()) {
					errMsg = context.getString(R.string.waf_status_network_connection_timeout); //网络请求超时
				} else if (statusCode == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
					errMsg = context.getString(R.string.waf_status_cancel_by_interceptor); //请求被拦截
				} else if (statusCode == Status.CONNECTOR_ERROR_UNKNOWN.getCode()) {
					errMsg = context.getString(R.string.waf_status_unknown_error); //其它未知错误
				}
			}
		}
		
		return errMsg;
	}
	
	/**
	 * 动态获取string.xml的引用
	 * @return 字符串资源id，未找到时为0
	 */
	public static int getStrIdByName(Context context, String strName){
		int strId = 0;
		
		if (context != null && !TextUtils.isEmpty(strName)) {
			Resources res = context.getResources();
			// Resources.getIdentifier returns 0 when no string of that name exists in the app
			// package, which matches the 0 returned for a null context or an empty name.
			strId = res.getIdentifier(strName, "string", context.getPackageName());
		}
		
		return strId;
	}
	
}
