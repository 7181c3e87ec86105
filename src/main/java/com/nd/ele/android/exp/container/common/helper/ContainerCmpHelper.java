/*
 * Builds component-page URIs for the exercise-course result screens and opens them through
 * ExpGoPageHelper.goPage. There is one static method per screen, and the methods share no state.
 */
package com.nd.ele.android.exp.container.common.helper;

import android.content.Context;

import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;

public class ContainerCmpHelper {

    /**
     * 进入查看刷题解析界面
     */
    public static void gotoBrushResult(Context context, String sessionId, String latestAnswerTime, String courseId,
                                       String tagType, String tagValue) {
        // The positional placeholders %1$s to %5$s take the arguments in declared order. For
        // example, sessionId s1 with tagType t gives session_id=s1 and tag_type=t. String.format
        // writes a null argument as the text null.
        String url = "cmp://com.nd.sdp.component.e-exercise-course/result?session_id=%1$s&latest_time=%2$s&course_id=%3$s&tag_type=%4$s&tag_value=%5$s";
        ExpGoPageHelper.goPage(context, String.format(url,sessionId, latestAnswerTime, courseId, tagType, tagValue));
    }

    /**
     * 进入查看作业、模拟考解析界面
     */
    public static void gotoResponseResult(Context context, String sessionId, String latestAnswerTime, String courseId) {
        // This uses the same scheme with the smart_result path and three parameters, so no tag
        // pair is sent.
        String url = "cmp://com.nd.sdp.component.e-exercise-course/smart_result?session_id=%1$s&latest_time=%2$s&course_id=%3$s";
        ExpGoPageHelper.goPage(context, String.format(url,sessionId, latestAnswerTime, courseId));
    }


}
