/*
 * Reads the app key, channel id and version name from this app's manifest metadata and package
 * info, and keeps them in static fields. resolveManifest is the shared metadata lookup.
 * resolveAppKey adds a fallback key supplied by the caller. Channel values go through
 * checkChannelId before getChannelId caches them. getAppKey and getVersionName return only what
 * resolveAppKey or resolveVersionName last stored, so they give null before those run.
 */
package com.nd.cloudatlas.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppInfoResolver {

	private static final String APP_KEY_NAME = "CLOUD_ATLAS_APP_KEY";
	private static final String CHANNEL_ID = "CLOUD_ATLAS_CHANNEL_ID";
	private static final int CHANNEL_ID_MAX_LENGTH = 200;//渠道名最大字符串长度
	private static final String CHANNEL_ID_APP_STORE = "app store";
	private static final String CHANNEL_ID_UNKNOWN = "unknown";

	private static String sAppKey;
	private static String sVersionName;
	/**
	 * Null means not resolved yet. getChannelId turns a failed lookup into an empty string, so the
	 * manifest is read at most once until setChannelId(null) is called.
	 */
	private static String sChannelId = null;

	private AppInfoResolver() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static String getAppKey() {
		return sAppKey;
	}

	public static String getVersionName() {
		return sVersionName;
	}

	public static String resolveAppKey(Context context, String manuallySetKey) {
		sAppKey = resolveManifest(context, APP_KEY_NAME);
		// resolveManifest returns either null or a trimmed non-blank value, so this branch runs
		// only when the manifest has no key. The caller's key is used if it has any non-whitespace
		// character, and it is kept untrimmed.
		if (sAppKey == null || "".equals(sAppKey) || sAppKey.isEmpty() || sAppKey.trim().length() == 0) {
			if (manuallySetKey != null && !"".equals(manuallySetKey) && !manuallySetKey.isEmpty() && manuallySetKey.trim().length() != 0){
				sAppKey = manuallySetKey;
			} else {
				sAppKey = null;
			}
		}
		return sAppKey;
	}

	public static String resolveChannel(Context context) {
		String retStr = resolveManifest(context, CHANNEL_ID);
		return checkChannelId(retStr);
	}

	/**
	 * 规范渠道号：纯数字、app store、unknown 视为无效并返回 null，过长则截断
	 */
	private static String checkChannelId(String retStr) {
		String channelId = null;
		if (retStr != null) {
			//过滤控制字符和去掉首尾
			retStr = retStr.replaceAll("\\p{Cc}", "").trim();
			// For example " Google Play\n" becomes "google play". "123 45", or a value left empty
			// after stripping, matches isNumeric and yields null, as do "app store" and "unknown"
			// in any letter case.
			if (!isNumeric(retStr)) {
				String s = retStr.toLowerCase();
				if (!s.equals(CHANNEL_ID_APP_STORE)) {
					if (!s.equals(CHANNEL_ID_UNKNOWN)) {
						if (s.length() > CHANNEL_ID_MAX_LENGTH) {
							s = s.substring(0, CHANNEL_ID_MAX_LENGTH);
						}
						channelId = s.trim();
					}
				}
			}
		}

		return channelId;
	}

	private static boolean isNumeric(String str){
		// Matches only digits and whitespace, including the empty string.
		Pattern pattern = Pattern.compile("[0-9\\s]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	private static String resolveManifest(Context context, String key) {
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				String result = appInfo.metaData.getString(key);
				if (result != null && !result.trim().isEmpty()) {
					result = result.trim();
					return result;
				}
			}
			LogProxy.w("Could not resolve " + key);
		} catch (PackageManager.NameNotFoundException e) {
			LogProxy.e("Could not find " + key, e);
		}
		return null;
	}

	public static String resolveVersionName(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			sVersionName = packageInfo.versionName;
			return sVersionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogProxy.e("Could not resolve app version", e);
		}
		return null;
	}

	public static void setChannelId(String channelId) {
		sChannelId = channelId;
	}

	public static String getChannelId(Context context) {
		if (sChannelId == null) {
			sChannelId = resolveChannel(context);
			if (sChannelId == null) {
				sChannelId = "";
			}
		}
		return sChannelId;
	}
}
