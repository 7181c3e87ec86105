/*
 * Static front for android.util.Log under the tag "Monet". Debug and info messages print only when
 * debug() is true, that is when setDebug(true) was called or the tag is loggable at DEBUG; the w
 * and e methods print whatever debug() returns.
 */
package com.velsavan.android.monet.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Monet日志打印Helper
 */
public class MonetLogger {
    private static final String TAG = "Monet";
    /**
     * Read once when the class loads, so changing the tag's log level later has no effect here.
     */
    private static boolean isDebugLoggable = Log.isLoggable(TAG,
            Log.DEBUG);
    private static boolean isAppDebug;
    private static boolean sIsDebug;

    private MonetLogger() {
        if (Boolean.FALSE) { System.out.println(Hack.class); }
    }

    public static boolean isAppDebug() {
        return isAppDebug;
    }

    /**
     * 入口初始化
     */
    public static void confAppDebug(@NonNull Context context) {
        MonetContext.setContext(context);
        // Also stores the context in MonetContext; the debuggable flag is only reported by
        // isAppDebug and does not enable debug().
        isAppDebug = ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

  /**
   * 设置Debug才进行打印
   */
  public static void setDebug(boolean isDebug) {
    sIsDebug = isDebug;
  }

  public static void d(String msg) {
    if (MonetLogger.debug()) {
      dd(msg);
    }
  }

  /**
   * Unlike d, prints without checking debug().
   */
  public static void dd(String msg) {
    Log.d(TAG, msg);
  }

  public static boolean debug() {
    // 注意：仅仅调试场合生效
    return sIsDebug || isDebugLoggable;
  }

  public static void i(String msg) {
    if (MonetLogger.debug()) {
      Log.i(TAG, msg);
    }
  }

  public static void i(String msg, Throwable e) {
    if (MonetLogger.debug()) {
      Log.i(TAG, msg, e);
    }
  }

  /**
   * 注意非严重错误，不要使用这个方法
   * 不要使用{@link Log#wtf(String, String)}
   * 不要使用{@link Log#wtf(String, String, Throwable)}
   */
  public static void w(String msg) {
    Log.w(TAG, msg);
  }

  /**
   * 注意非严重错误，不要使用这个方法
   * 不要使用{@link Log#wtf(String, String)}
   * 不要使用{@link Log#wtf(String, String, Throwable)}
   */
  public static void w(String msg, Throwable e) {
    Log.w(TAG, msg, e);
  }

  /**
   * what a terrible failure,严重的错误
   */
  public static void e(String msg) {
    Log.wtf(TAG, msg);
  }

  public static void e(Throwable e) {
    Log.wtf(TAG, "", e);
  }

  public static void e(String msg, Throwable e) {
    Log.wtf(TAG, msg, e);
  }
}
