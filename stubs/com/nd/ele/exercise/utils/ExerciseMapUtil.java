// Stand-in for the maker's course exercise SDK (com.nd.ele.exercise), whose utils package the first commit holds no
// file of and no registry serves.
package com.nd.ele.exercise.utils;

/**
 * Meanings of the exercise service's codes.
 */
public class ExerciseMapUtil {

    /** A sitting that is new (0) or being answered (1) can be continued; a submitted one (2 and up) cannot. */
    public static boolean isExerciseAvailable(int status) {
        return status == 0 || status == 1;
    }

    /** The "learn next" button's text for the next tag's type. */
    public static int getNextBtnStr(String tagType) {
        return "catalogue".equals(tagType) ? com.nd.app.factory.party.home.R.string.ele_exercise_next_catalogue_btn
                : com.nd.app.factory.party.home.R.string.ele_exercise_next_knowledge_btn;
    }

    /** The "next: %s" line's format for the next tag's type. */
    public static int getNextStr(String tagType) {
        return "catalogue".equals(tagType) ? com.nd.app.factory.party.home.R.string.ele_exercise_next_catalogue
                : com.nd.app.factory.party.home.R.string.ele_exercise_next_knowledge;
    }
}
