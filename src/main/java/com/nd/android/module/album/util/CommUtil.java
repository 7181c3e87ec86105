/*
 * Static helpers: a digits-only check for strings and a check for an available active network.
 */
package com.nd.android.module.album.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通常工具类
 */
public class CommUtil {
	/** 判断字符是否为数字 */
	public static boolean isNumeric(String str) {
		// null, "" and whitespace-only strings return false. trim is used only for that emptiness
		// check, so " 12" fails the pattern while "0012" passes.
		if (str != null && !"".equals(str.trim())) {
			// With matches(), "[0-9]*" requires every character to be an ASCII digit.
			Pattern pattern = Pattern.compile("[0-9]*");
			Matcher isNum = pattern.matcher(str);
			if (!isNum.matches()) {
				return false;
			}
			return true;

		} else {
			return false;
		}

	}

	/** 判断网络状态 */
	public static boolean judgeNetWorkStatus(Context ctx) {
		boolean result = false;

		if (ctx == null) {
			return result;
		}

		ConnectivityManager conManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// With no active network, info is null and the result stays false.
		NetworkInfo info = conManager.getActiveNetworkInfo();

		if (null != info) {
			result = info.isAvailable();
		}

		return result;

	}
}
