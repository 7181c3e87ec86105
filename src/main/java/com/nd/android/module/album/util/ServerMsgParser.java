/*
 * Turns a DaoException into user-facing text by looking up a string resource named after the
 * server error code. Unknown codes show a generic message with the code appended. Codes for a
 * service that is not enabled return the exception's own message.
 */
package com.nd.android.module.album.util;

import android.content.Context;
import android.util.Log;

import com.nd.android.module.album.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 服务端返回的错误码对应的错误信息处理
 */
public final class ServerMsgParser {
	private ServerMsgParser(){}
	
	/** 服务未开通的错误码后缀 */
	private final static String OUT_OF_SERVICE = "_OUT_OF_SERVICE";
	
	
	/** 显示错误消息提示 */
	public static void showParsedMsgToast(final Context ctx, DaoException exception){
		// A null context shows nothing. Any exception from parsing or showing the toast is caught,
		// so this method does not throw.
		if (ctx == null) {
			return;
		}

		String txt;
		try {
			txt = parse(ctx, exception);
			ToastUtils.display(ctx, txt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 错误码解析成错误消息
	 * @param ctx
	 * @param exception
	 * @return
	 */
	public static String parse(Context ctx, DaoException exception) {
		//错误信息处理
		ExtraErrorInfo info = exception.getExtraErrorInfo();
		
		if (ctx == null) {
			return "";
		}
		
		String errMsg = null;
		if (info == null) {
			errMsg = ctx.getString(R.string.ab_unknown_error);
		} else {
			// 错误码作为字符串资源名查找
			String key = info.getCode();
			// A code "A/B" becomes resource name "A_B".
			key = key.replace('/', '_');
			// A code ending in "_OUT_OF_SERVICE" skips the resource lookup and returns the
			// exception's message.
			if(isOutOfService(key)){
				return exception.getMessage();
			}
			
			int id = ctx.getResources().getIdentifier(key,
					"string", ctx.getPackageName());
			// getIdentifier returns 0 when no such resource exists, giving "<unknown error text>:"
			// followed by the key.
			if (id == 0) {
				errMsg = ctx.getString(R.string.ab_unknown_error)
						+ ":" + key;
			} else {
				try {
					errMsg = ctx.getResources().getString(id);
					// A blank resource string, or a failed lookup in the catch below, falls back
					// to the request-failed text.
					if (null == errMsg || errMsg.trim().length() == 0) {
						errMsg = ctx.getString(R.string.ab_request_failed);
					}
				} catch (Exception e) {
					Log.w("ServerMsgParser", "msgcode: " + key  + ", resId: " + id);
					e.printStackTrace();
					errMsg = ctx.getString(R.string.ab_request_failed);
				}
			}
		}
		
		return errMsg;
	}
	
	/**
	 * 判断是否是特定服务的没开通错误信息
	 * @param key
	 * @return 是服务未开通的错误返回true,否则返回false
	 */
	private static boolean isOutOfService(String key){
		// Whitespace around the key is trimmed before the suffix test.
		if(key != null && key.trim().endsWith(OUT_OF_SERVICE)){
			return true;
		}
		return false;
		
	}
}
