/*
 * Static helpers that read and write String and int values in the private preferences file
 * ELE_SHAREPREFERENCES_KEY. The file is opened through AppContextUtil's context on every call, and
 * it is a different file from the one EleSharePreUtil uses.
 */
package com.nd.hy.android.elearning.data.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

public class EleSharedPreferencesUtil {
	private static final String ELE_SHAREPREFERENCES_KEY = "ELE_SHAREPREFERENCES_KEY";

	public EleSharedPreferencesUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Looked up again on each call rather than cached in a field.
	 */
	private static SharedPreferences getEleSharedPreferences() {
		return AppContextUtil.getContext().getSharedPreferences(ELE_SHAREPREFERENCES_KEY, Context.MODE_PRIVATE);
	}

	private static Editor getEleEdit() {
		SharedPreferences eleSharedPreferences = getEleSharedPreferences();
		return eleSharedPreferences.edit();
	}

	/**
	 * 获取缓存String
	 */
	public static String getStringValue(String key) {
		SharedPreferences eleSharedPreferences = getEleSharedPreferences();
		// A missing key yields an empty string, not null.
		return eleSharedPreferences.getString(key, "");
	}

	/**
	 * 缓存String
	 */
	public static void putStringValue(String key, String vlue) {
		Editor editor = getEleEdit();
		editor.putString(key, vlue);
		// commit writes synchronously before returning; its success flag is dropped here.
		editor.commit();
	}
	
	/**
	 * 缓存int
	 */
	public static void putIntValue(String key,int value) {
		Editor editor = getEleEdit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static int getIntValue(String key) {
		SharedPreferences eleSharedPreferences = getEleSharedPreferences();
		// A missing key reads as 0, the same as a stored 0.
		return eleSharedPreferences.getInt(key,0);
	}

}
