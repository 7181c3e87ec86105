/*
 * Wraps the private preferences file elearning_module.sp in one lazily created shared instance
 * with typed getters and setters. getInstatce must run first, because it opens the file. The
 * setters write with apply, while removeCfgItem writes with commit.
 */
package com.nd.hy.android.elearning.data.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.sdp.imapp.fix.Hack;

public class EleSharePreUtil
{

  public static final String TAG = EleSharePreUtil.class.getSimpleName();
  /**
   * Static, so the first instance assigns it and every method below reads it.
   */
  private static SharedPreferences mSharePreferences;
  private static EleSharePreUtil mInstance = null;
  private static final String CONFIG_NAME = "elearning_module.sp";

  public static final String ELE_SP_KEY_EXAM_SEEK = "ELE_SP_KEY_EXAM_SEEK";

  private EleSharePreUtil(Context context)
  {
    mSharePreferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  /**
   * The context is used only when no instance exists yet; contexts passed on later calls are
   * ignored.
   */
  public static EleSharePreUtil getInstatce(Context context)
  {
    if (mInstance == null) {
      mInstance = new EleSharePreUtil(context);
    }
    return mInstance;
  }

  public boolean removeCfgItem(String key)
  {
    // commit writes synchronously and returns whether the write succeeded, unlike the setValue
    // overloads, which use apply and report nothing.
    return mSharePreferences.edit().remove(key).commit();
  }

  public long getLong(String key, long defValue)
  {
    return mSharePreferences.getLong(key, defValue);
  }
  public void setValue(String key, long value)
  {
    mSharePreferences.edit().putLong(key, value).apply();
  }

  public int getInt(String key, int defValue)
  {
    return mSharePreferences.getInt(key, defValue);
  }
  
  public String getString(String key, String defValue)
  {
    return mSharePreferences.getString(key, defValue);
  }

  public void setValue(String key, int value)
  {
    mSharePreferences.edit().putInt(key, value).apply();
  }

  public void setValue(String key, String value)
  {
    mSharePreferences.edit().putString(key, value).apply();
  }
  
  public boolean getBoolean(String key, boolean defValue)
  {
    return mSharePreferences.getBoolean(key, defValue);
  }

  public void setValue(String key, boolean value)
  {
    mSharePreferences.edit().putBoolean(key, value).apply();
  }

  /**
   * True even when the stored value equals the default, which the getters alone cannot tell apart.
   */
  public boolean isContains(String key)
  {
    return mSharePreferences.contains(key);
  }


}
