/*
 * True exactly when CourseEnrollUtil.getUnLearnTip would give an empty tip for the same values; a
 * null course cannot be learned.
 */
package com.nd.hy.android.lesson.utils;

import com.nd.hy.android.lesson.data.model.CourseVo;

public class CourseInfoResolveUtil {

    /** The user may study the course: it is open (status 10) and the user is in it. */
    public static boolean isCanLearn(CourseVo courseInfo) {
        return courseInfo != null && courseInfo.getStatusCode() == 10 && courseInfo.getIsAccessed();
    }
}
