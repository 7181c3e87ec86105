/*
 * Maps a course's entry source to a target type string and picks the target id that goes with it.
 * getTargetType reads jump_from from the course's extra data and falls back to "train", and
 * getTargetId returns "0" for the "other" and "cloudcourse" types instead of the given id.
 */
package com.nd.hy.android.elearning.util;

import android.app.Activity;
import android.text.TextUtils;

import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

public class TargetIdUtil {
    /**
     * other、cloudcourse 类型的 targetId 为 0
     */
    public static String getTargetId(String type, String id) {
        // type must not be null here, and the match is exact and case-sensitive, so "Other" keeps
        // its id.
        if ( type.contentEquals("other") || type.contentEquals("cloudcourse")) {
            return "0";
        } else {
            return id;
        }
    }

    /**
     * 根据 exData 中的 jump_from 取 targetType，未知时取当前页面课程的 channel_type，默认 train
     */
    public static String getTargetType(PlatformCourseInfo courseInfo, Activity activity) {
        String type = "";
        if (courseInfo == null) {
            return "train";
        }
        // The jump_from value must be an Integer or missing; when it is missing, type stays empty
        // and the result becomes "train".
        Integer iCourseType = (Integer) courseInfo.getExData().get("jump_from");
        if (iCourseType != null) {
            switch (iCourseType) {
                case 1:
                    type = "other";
                    break;
                case 2:
                    type = "train";
                    break;
                case 3:
                    type = "job";
                    break;
                case 5:
                    type = "cloudcourse";
                    break;
                default:
                    // Codes other than 1, 2, 3 and 5 use the channel_type of the course shown by
                    // the current CourseStudyActivity, e.g. jump_from 4 there with channel_type
                    // "job" gives "job".
                    if (activity != null && activity instanceof CourseStudyActivity) {
                        if (((CourseStudyActivity) activity).getPlatformCourseInfo() != null)
                            type = (String) ((CourseStudyActivity) activity).getPlatformCourseInfo().getExData().get("channel_type");
                    }
                    break;
            }
        }

        return TextUtils.isEmpty(type) ? "train" : type;
    }
}
