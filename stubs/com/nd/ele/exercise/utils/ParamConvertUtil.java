// Stand-in for the maker's course exercise SDK (com.nd.ele.exercise), whose utils package the first commit holds no
// file of and no registry serves.
package com.nd.ele.exercise.utils;

import com.nd.ele.exercise.model.ExerciseSetting;
import com.nd.ele.exercise.model.StartExerciseParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the bodies of the exercise service's session requests.
 */
public class ParamConvertUtil {

    /** A smart exercise over the whole course. */
    public static Map<String, Object> getSmartExerciseParam(String courseId) {
        Map<String, Object> body = new HashMap<>();
        body.put("course_id", courseId);
        body.put("tag_type", "course");
        body.put("tag_value", courseId);
        body.put("exercise_mode", 0);
        return body;
    }

    /**
     * A tag's exercise with the start screen's settings; the count (10, 20 or 30) is capped at the
     * questions there are.
     */
    public static Map<String, Object> getExerciseParam(StartExerciseParam param, ExerciseSetting setting,
                                                       int questionCount) {
        Map<String, Object> body = new HashMap<>();
        body.put("course_id", param.getCourseId());
        body.put("tag_type", param.getTagType());
        body.put("tag_value", param.getTagValue());
        body.put("question_type", setting.getExerciseType());
        body.put("exercise_mode", setting.getExerciseMode() + 1);
        body.put("question_count", Math.min((setting.getExerciseCount() + 1) * 10, questionCount));
        return body;
    }

    /** Another sitting of a tag (again, or the next tag) with the saved settings. */
    public static Map<String, Object> getExerciseParam(String courseId, String tagType, String tagValue, int count,
                                                       ExerciseSetting setting) {
        Map<String, Object> body = new HashMap<>();
        body.put("course_id", courseId);
        body.put("tag_type", tagType);
        body.put("tag_value", tagValue);
        body.put("question_type", setting.getExerciseType());
        body.put("exercise_mode", setting.getExerciseMode() + 1);
        body.put("question_count", count);
        return body;
    }
}
