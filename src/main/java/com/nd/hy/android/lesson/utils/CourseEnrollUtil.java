/*
 * Picks the blocking tip from string resources, testing enrolment before status. An unenrolled
 * user of a locked course gets the enrol tip, while an enrolled user with status 5 gets the locked
 * tip.
 */
package com.nd.hy.android.lesson.utils;

import com.nd.hy.android.lesson.R;
import com.nd.smartcan.frame.util.AppContextUtils;

public class CourseEnrollUtil {

    /**
     * Why the user cannot study the course yet: not enrolled, or the course is not open (status
     * other than 10); empty when the user can.
     */
    public static String getUnLearnTip(String courseId, boolean isAccessed, int statusCode) {
        if (!isAccessed) {
            return AppContextUtils.getContext().getString(R.string.e_lesson_unlearn_tip_enroll);
        }
        if (statusCode != 10) {
            return AppContextUtils.getContext().getString(R.string.e_lesson_unlearn_tip_locked);
        }
        return "";
    }
}
