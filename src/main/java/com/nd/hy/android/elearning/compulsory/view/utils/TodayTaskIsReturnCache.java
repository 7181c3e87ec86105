/*
 * Keeps one preferences file per user, holding one boolean for each pair of day and task.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, per user, day and task, whether the return reminder or loading dialog was shown that day.
 */
public class TodayTaskIsReturnCache {

    private static final String FILE_PREFIX = "ele_f_today_task_is_return_";

    private final SharedPreferences sp;

    public TodayTaskIsReturnCache(Context context, String userId) {
        sp = context.getSharedPreferences(FILE_PREFIX + userId, Context.MODE_PRIVATE);
    }

    public void updateIsRetrunCache(String day, String taskId, boolean shown) {
        // The key joins day and task with "_", so day "d" and task "7" are stored under "d_7"; the
        // prefix keeps this file apart from the finish cache's file.
        sp.edit().putBoolean(day + "_" + taskId, shown).apply();
    }

    public boolean getIsRetrunCache(String day, String taskId) {
        // A pair never saved reads as false, meaning not yet shown.
        return sp.getBoolean(day + "_" + taskId, false);
    }
}
