/*
 * Stores one total per list key in a private preferences file. The file is reached on each call
 * through the app-wide context, so no instance or setup is needed.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * Remembers the server's total count of each task list (keyed by list), so a list read from the
 * local cache knows whether more pages exist.
 */
public class TaskListTotalCache {

    private static final String FILE_NAME = "ele_f_task_list_total";

    private static SharedPreferences sp() {
        return AppContextUtil.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void save(String key, int total) {
        sp().edit().putInt(key, total).apply();
    }

    public static int getTotal(String key) {
        // A key that was never saved reads as 0, the same as a saved total of 0.
        return sp().getInt(key, 0);
    }
}
