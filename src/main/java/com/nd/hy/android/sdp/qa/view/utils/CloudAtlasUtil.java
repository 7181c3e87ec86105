/*
 * Reports Q&A analytics events: each public method picks an event id and builds a value string,
 * and onEvent packs both into a MapScriptable and hands it to AppFactory under the
 * appfactory_data_analytics_event trigger.
 */
package com.nd.hy.android.sdp.qa.view.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Sends the Q&A analytics events to the app's analytics handler.
 */
public class CloudAtlasUtil {

    public static void eventQuestionAnswerReply(Context context, String questionId, String replyId) {
        // The value is both ids joined by a comma, e.g. q1 and r9 give "q1,r9".
        onEvent(context, "ele_qa_answer_reply", questionId + "," + replyId);
    }

    public static void eventLike(Context context, String questionId, String replyId, boolean like) {
        // One method covers both directions: like true sends ele_qa_like and false sends
        // ele_qa_unlike, with the same "questionId,replyId" value.
        onEvent(context, like ? "ele_qa_like" : "ele_qa_unlike", questionId + "," + replyId);
    }

    public static void eventFollowQuestion(Context context, String questionId) {
        onEvent(context, "ele_qa_follow_question", questionId);
    }

    private static void onEvent(Context context, String eventId, String value) {
        // With no context the event is dropped silently, so callers may pass null.
        if (context == null) {
            return;
        }
        MapScriptable<String, String> map = new MapScriptable<>();
        map.put("operate_name", "onEvent");
        map.put("operate_param", eventId);
        map.put("operate_param_map_value", value);
        AppFactory.instance().triggerEvent(context, "appfactory_data_analytics_event", map);
    }
}
