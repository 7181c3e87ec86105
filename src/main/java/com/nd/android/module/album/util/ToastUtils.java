/*
 * Static helpers that show short or long Toast messages from a string or a string resource.
 */
package com.nd.android.module.album.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 土司
 */
public class ToastUtils {
	
	/**
	 * 显示短时间消息提示
	 * @param ctx
	 * @param msg
	 */
	public static void displayTimeShort(Context ctx, String msg) {
		
		// A null context shows nothing; the same holds for displayTimeLong and display(Context,
		// String).
		if (null != ctx) {
			Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * 显示长时间消息提示
	 * @param ctx
	 * @param msg
	 */
	public static void displayTimeLong(Context ctx, String msg) {
		
		if (null != ctx) {
			Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
		}
		
	}

	/**
	 * 显示短时间消息提示
	 * @param msg
	 */
	public static void display(Context ctx, String msg) {
		
		// Behaves exactly like displayTimeShort.
		if (null != ctx) {
			Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * 显示提示内容
	 * @param textResId
	 */
	public static void display(Context ctx, int textResId) {
		
		// There is no null check here. A null context or a missing resource throws inside the try,
		// the exception is caught, and no toast appears.
		try {
			Toast.makeText(ctx, ctx.getResources().getString(textResId), Toast.LENGTH_SHORT).show();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
