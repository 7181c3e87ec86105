/*
 * Keeps one preferences file per user, holding one boolean for each day key.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, per user and per day, whether the user has dragged the task tab that day (which
 * clears the tab's red dot until the next day).
 */
public class TodayTaskIsDragCache {

    private static final String FILE_PREFIX = "ele_f_today_task_is_drag_";

    private final SharedPreferences sp;

    public TodayTaskIsDragCache(Context context, String userId) {
        sp = context.getSharedPreferences(FILE_PREFIX + userId, Context.MODE_PRIVATE);
    }

    public void updateIsDragCache(String day, boolean isDrag) {
        // apply stores in the background, but a later read in the same process sees the value at
        // once.
        sp.edit().putBoolean(day, isDrag).apply();
    }

    public boolean getIsDragCache(String day) {
        // A day never saved reads as false, so every new day key starts undragged.
        return sp.getBoolean(day, false);
    }
}
