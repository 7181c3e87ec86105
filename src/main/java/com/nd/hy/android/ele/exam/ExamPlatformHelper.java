/*
 * Keeps old static entry points that no longer do any work: each of the three methods only logs an
 * error that names the replacement call on another helper's instance.
 */
package com.nd.hy.android.ele.exam;

import android.content.Context;
import android.support.annotation.Nullable;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;

public class ExamPlatformHelper {
    public static void onInit(Context context, @Nullable ExamPlatform pExamPlatform) {
        Ln.e("deprecated use MeasurePlatformHelper.getInstance().onInit()");
    }

    public static void afterInit() {
        Ln.e("deprecated use MeasurePlatformHelper.getInstance().afterInit()");
    }

    public static void onDestroy() {
        Ln.e("deprecated use MeasurePlatformHelper.getInstance().onDestroy()");
    }

}
