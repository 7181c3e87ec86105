/*
 * Writes debug messages to Logcat under one fixed tag.
 */
package com.nd.hy.android.elearning.util;

import android.util.Log;

public class StudyPluginLogger {

    private static final String sTag = "StudyPlugin";

    public static void d(String msg) {
        Log.d(sTag, msg);
    }

}
