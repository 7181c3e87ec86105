/*
 * Builds navigation URLs for reports, questionnaires, oral training, question training, courseware
 * analysis, feedback and the wrong-question exam list. Each builder assembles its URL either by
 * concatenation or by String.format and then calls goPage. goPage logs the URL and hands it to
 * EleAppFactory for routing. Parameter values are inserted as given, with no encoding step.
 */
package com.nd.ele.android.exp.core.common.helper;

import android.content.Context;

import com.nd.ele.android.exp.core.R;
import com.nd.ele.android.exp.data.common.ExpLog;
import com.nd.hy.android.frame.EleAppFactory;

public class ExpGoPageHelper {
    public static final String TAG = "ExpGoPageHelper";

    public ExpGoPageHelper() {
    }

    public static void goResult(Context context, String host, String id, String date) {
        // Example: host "h", id "5" and date "d" give
        // "h?session_id=5&show_restart_button=true&user_latest_answer_time=d".
        String reportUrl = host + "?session_id=" + id + "&show_restart_button=true&user_latest_answer_time=" + date;
        goPage(context, reportUrl);
    }


    public static void goResult(Context context, String url, String date) {
        // The date is appended with "&", so the url passed in must already contain a query string,
        // or the result will lack a "?".
        url += "&user_latest_answer_time=" + date;
        goPage(context, url);
    }

    public static void goQuestionnaireResult(Context context, String host, String id, String latestAnswerDate, String questionnaireId, String questionnaireName) {
        // Same report URL as goResult, with the questionnaire id and name added as two more
        // parameters.
        String reportUrl = host + "?session_id=" + id + "&show_restart_button=true&user_latest_answer_time=" +
                latestAnswerDate + "&questionnaire_id=" + questionnaireId + "&questionnaire_name=" + questionnaireName;
        goPage(context, reportUrl);
    }

    public static void toOralResponse(Context context, String businessId, long timeLimit) {
        // Uses positional specifiers, so the source component id, business id and time limit fill
        // %1$s, %2$s and %3$s in that order.
        String format = "cmp://com.nd.sdp.component.oral-training/index?source_cmp_id=%1$s&business_id=%2$s&time_limit=%3$s";
        String url = String.format(
                format,
                "com.nd.sdp.component.elearning-exam-player",
                businessId,
                String.valueOf(timeLimit));
        goPage(context, url);
    }

    public static void toOralAnalyse(Context context, String businessId) {
        String format = "cmp://com.nd.sdp.component.oral-training/analysis?source_cmp_id=%1$s&business_id=%2$s";
        String url = String.format(
                format,
                "com.nd.sdp.component.elearning-exam-player",
                businessId);
        goPage(context, url);
    }

    public static void toPrResponse(Context context, String id, String path, String refPath) {
        // The training title comes from a localized string resource, while the language and app
        // name parameters are fixed values.
        goPage(context, "cmp://com.nd.sdp.component.questiontraining.question-answer-training/main?training_id=" + id +
                "&training_title=" + context.getString(R.string.ele_exp_core_pr_training) + "&training_path=" + path + "&language=zh_CN&app_name=exam.101.com&ref_path=" + refPath);
    }

    public static void toParticleAnalyse(Context context, String businessId) {
        String format = "cmp://com.nd.sdp.courseware.courseware-exercise-weaver/analysis?business_id=%1$s";
        String url = String.format(format, businessId);
        goPage(context, url);
    }

    public static void toFeedback(Context context, String resourceId, String resourceName) {
        // Builds a three-field JSON object as text and puts it unchanged into the data query
        // parameter.
        String data = "{\"resource_type\":\"exam\",\"resource_id\":\"%1$s\",\"resource_name\":\"%2$s\"}";
        String url = "cmp://com.nd.sdp.component.elearning-feedback-comp/feedback?feedbackCode=exam&data=" +
                String.format(data, resourceId, resourceName);
        goPage(context, url);
    }

    public static void  toWqOnlineExamList(Context context,String examName, String onlineExamId){
        // Routes back into the exam player component itself, to its wrong-question online exam
        // list.
        String url = "cmp://com.nd.sdp.component.elearning-exam-player/wq_online_exam_list?exam_name=" + examName + "&online_exam_id=" + onlineExamId;
        goPage(context,url);

    }

    /**
     * Every builder in this class ends here, so this single log line records each URL that is
     * opened.
     */
    public static void goPage(Context context, String url) {
        ExpLog.d(TAG, "url=" + url);
        EleAppFactory.getInstance().goPage(context, url);
    }
}
