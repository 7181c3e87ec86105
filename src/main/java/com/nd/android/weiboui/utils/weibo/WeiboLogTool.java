/*
 * Static wrappers over android.util.Log at four levels. Each one prefixes the tag, and
 * String.valueOf turns a null message into the text "null".
 */
package com.nd.android.weiboui.utils.weibo;

import android.util.Log;

/**
 * The weibo module's log, written to the Android log under a "weibo." prefixed tag.
 */
public final class WeiboLogTool {

    private static final String PREFIX = "weibo.";

    private WeiboLogTool() {
    }

    public static void d(String tag, String msg) {
        // For example, tag "OptimizeUtil" is logged as "weibo.OptimizeUtil".
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
