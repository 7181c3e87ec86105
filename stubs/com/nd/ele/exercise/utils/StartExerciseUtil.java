// Stand-in for the maker's course exercise SDK (com.nd.ele.exercise), whose utils package the first commit holds no
// file of and no registry serves.
package com.nd.ele.exercise.utils;

import android.content.Context;
import android.net.Uri;

import com.nd.ele.exercise.model.JumpExerciseParam;

/**
 * Opens the exercise player (a cmp page of the exercise component) on a sitting.
 */
public class StartExerciseUtil {

    public static final String PLAYER_PAGE = "cmp://com.nd.sdp.component.e-exercise-course/exercise";

    public static String getPlayerUrl(JumpExerciseParam param) {
        Uri.Builder builder = Uri.parse(PLAYER_PAGE).buildUpon()
                .appendQueryParameter("mode", String.valueOf(param.getMode()));
        if (param.getExamId() != null) {
            builder.appendQueryParameter("exam_id", param.getExamId());
        }
        if (param.getSessionId() != null) {
            builder.appendQueryParameter("session_id", param.getSessionId());
        }
        if (param.getCourseId() != null) {
            builder.appendQueryParameter("course_id", param.getCourseId());
        }
        if (param.getTagType() != null) {
            builder.appendQueryParameter("tag_type", param.getTagType());
        }
        if (param.getTagValue() != null) {
            builder.appendQueryParameter("tag_value", param.getTagValue());
        }
        return builder.build().toString();
    }

    public static void startExercise(Context context, JumpExerciseParam param) {
        ExerciseGopageUtil.goPage(context, getPlayerUrl(param));
    }
}
