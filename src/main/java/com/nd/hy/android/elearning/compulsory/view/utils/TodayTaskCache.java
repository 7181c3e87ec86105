/*
 * Keeps one preferences file per user, holding one string set for each day key.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers, per user and per day, the ids of the today tasks the user has opened (the red dot
 * counts the others).
 */
public class TodayTaskCache {

    private static final String FILE_PREFIX = "ele_f_today_task_ids_";

    private final SharedPreferences sp;

    public TodayTaskCache(Context context, String userId) {
        // A null userId gives a file name ending in "null", shared by every such call.
        sp = context.getSharedPreferences(FILE_PREFIX + userId, Context.MODE_PRIVATE);
    }

    public void updateIdListCache(String day, HashSet<String> ids) {
        // Storing a copy keeps the saved set apart from the caller's set, which may go on
        // changing.
        sp.edit().putStringSet(day, new HashSet<String>(ids)).apply();
    }

    /** The ids opened that day; an empty set when none. */
    public HashSet<String> getIdListCache(String day) {
        Set<String> ids = sp.getStringSet(day, null);
        // A copy is returned because the set from getStringSet must not be changed; callers can
        // add ids to it and pass it back.
        return ids == null ? new HashSet<String>() : new HashSet<String>(ids);
    }
}
