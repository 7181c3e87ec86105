/*
 * Routes the component's page URIs to its three activities, using URL-decoded parameters. Each
 * page needs its key parameter: course_id for tag and index, session_id for result. Any other page
 * name, a missing key, a null context or a null URI falls back to the base component's goPage.
 */
package com.nd.ele.exercise.sdp;

import android.content.Context;
import android.text.TextUtils;

import com.nd.ele.exercise.model.RequestResultParam;
import com.nd.ele.exercise.model.StartExerciseParam;
import com.nd.ele.exercise.view.ExerciseResultActivity;
import com.nd.ele.exercise.view.ExerciseTopActivity;
import com.nd.ele.exercise.view.StartExerciseActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.component.ComponentBase;

import java.util.Map;

/**
 * The course exercise component (com.nd.sdp.component.e-exercise-course): its "tag" page opens the
 * start screen of a tag's exercise, its "result" page the result of a sitting, its "index" page a
 * course's exercise top page.
 */
public class EleExerciseComponent extends ComponentBase {

    @Override
    public void onInit() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Both reads guard against a null URI, so each check below can fall through to the base
        // handler.
        Map<String, String> param = pageUri == null ? null : pageUri.getParamHaveURLDecoder();
        String page = pageUri == null ? null : pageUri.getPageName();
        // For example, page tag with course_id=c1 and title=T opens the start screen, with
        // tag_type and tag_value passed as null when they are absent.
        if (context != null && param != null && "tag".equals(page) && !TextUtils.isEmpty(param.get("course_id"))) {
            StartExerciseActivity.launch(context, new StartExerciseParam(param.get("title"), param.get("course_id"),
                    param.get("tag_type"), param.get("tag_value")));
        } else if (context != null && param != null && "result".equals(page)
                && !TextUtils.isEmpty(param.get("session_id"))) {
            ExerciseResultActivity.launch(context, new RequestResultParam(param.get("session_id"),
                    param.get("latest_time"), param.get("course_id"), param.get("tag_type"), param.get("tag_value")));
        } else if (context != null && param != null && "index".equals(page)
                && !TextUtils.isEmpty(param.get("course_id"))) {
            // If course_title is absent, the top activity gets a null title.
            ExerciseTopActivity.launch(context, param.get("course_id"), param.get("course_title"));
        } else {
            super.goPage(context, pageUri);
        }
    }
}
