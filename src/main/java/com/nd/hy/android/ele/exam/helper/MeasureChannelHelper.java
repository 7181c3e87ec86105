/*
 * Maps a component page URI onto the exam or exercise prepare screen. goPage reads the page name
 * and the decoded parameters, picks the id parameter for that page, and launches the screen with a
 * MeasureConfig marked as coming from a component link.
 */
package com.nd.hy.android.ele.exam.helper;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;
import com.nd.hy.android.ele.exam.view.prepare.ExercisePrepareActivity;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.Map;

/**
 * Opens the exam module's pages (cmp://com.nd.hy.e-exam/...): "eexam" and "exam_preparation" open
 * an exam's prepare screen (examId / exam_id), "exercise_preparation" an exercise's (exercise_id);
 * custom_data is handed on. Answers whether the page was one of them.
 */
public class MeasureChannelHelper {

    public boolean goPage(Context context, PageUri pageUri) {
        // The page name has to be checked here because a switch on a null String throws.
        if (context == null || pageUri == null || pageUri.getPageName() == null) {
            return false;
        }
        // A null map is allowed; every lookup below guards against it.
        Map<String, String> param = pageUri.getParamHaveURLDecoder();
        String customData = param == null ? null : param.get("custom_data");
        switch (pageUri.getPageName()) {
            case "eexam":
            case "exam_preparation": {
                String examId = param == null ? null : param.get("examId");
                // examId takes priority, and exam_id is tried only when examId is missing or
                // empty; for example, ?exam_id=7 on its own still opens exam 7.
                if (TextUtils.isEmpty(examId) && param != null) {
                    examId = param.get("exam_id");
                }
                if (TextUtils.isEmpty(examId)) {
                    // Logs the full URL so the bad link can be traced, and reports the page as
                    // unhandled.
                    Ln.e("exam id is empty: " + pageUri.getPageUrl());
                    return false;
                }
                ExamPrepareActivity.launch(context, new MeasureConfig.Builder()
                        .setMeasureId(examId).setCustomData(customData).setFormCmp(true).build());
                return true;
            }
            case "exercise_preparation": {
                String exerciseId = param == null ? null : param.get("exercise_id");
                // There is no fallback name here; only exercise_id is read.
                if (TextUtils.isEmpty(exerciseId)) {
                    Ln.e("exercise id is empty: " + pageUri.getPageUrl());
                    return false;
                }
                ExercisePrepareActivity.launch(context, new MeasureConfig.Builder()
                        .setMeasureId(exerciseId).setCustomData(customData).setFormCmp(true).build());
                return true;
            }
            default:
                return false;
        }
    }
}
