/*
 * Fires a synchronous app event with no parameters and loads the class named in the first answer
 * by reflection; both getters share this path.
 */
package com.nd.hy.android.lesson.utils;

import android.support.v4.app.Fragment;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * The tabs of an exercise course, which the exercise course component gives by class name (null
 * when the app has none).
 */
public class FragmentClassUtil {

    public static Class<Fragment> getExerciseCatalogFragmentClass() {
        return request("ele_exercise_course_request_catalog_class");
    }

    public static Class<Fragment> getExerciseKnowledgeFragmentClass() {
        return request("ele_exercise_course_request_knowledge_class");
    }

    @SuppressWarnings("unchecked")
    private static Class<Fragment> request(String event) {
        MapScriptable[] result = AppFactory.instance().getIApfEvent()
                .triggerEventSync(AppContextUtils.getContext(), event, null);
        // Null comes back for no answer, an answer without class_name, or an unknown class.
        if (result == null || result.length == 0 || result[0].get("class_name") == null) {
            return null;
        }
        try {
            // The cast is unchecked: a class that is not a Fragment comes back typed as Fragment
            // and fails only when it is used.
            return (Class<Fragment>) Class.forName((String) result[0].get("class_name"));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
