// Stand-in for the maker's course exercise SDK (com.nd.ele.exercise), whose cache package the first commit holds no
// file of and no registry serves.
package com.nd.ele.exercise.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.ele.exercise.model.ExerciseSetting;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * Keeps the start screen's last settings in shared preferences.
 */
public class ExerciseSettingCache {

    private static SharedPreferences prefs() {
        return AppContextUtil.getContext().getSharedPreferences("ele_exercise_setting", Context.MODE_PRIVATE);
    }

    /** The saved settings, or null before the first save. */
    public static ExerciseSetting getCache() {
        SharedPreferences prefs = prefs();
        if (!prefs.contains("type")) {
            return null;
        }
        ExerciseSetting setting = new ExerciseSetting();
        setting.setExerciseType(prefs.getInt("type", 0));
        setting.setExerciseMode(prefs.getInt("mode", 0));
        setting.setExerciseCount(prefs.getInt("count", 0));
        return setting;
    }

    public static void updateCache(ExerciseSetting setting) {
        prefs().edit().putInt("type", setting.getExerciseType()).putInt("mode", setting.getExerciseMode())
                .putInt("count", setting.getExerciseCount()).commit();
    }
}
