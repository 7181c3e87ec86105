/*
 * Callback contract the host implements to receive answers read from the page, to supply a saved
 * answer by question id, and to learn of page changes and page load failures.
 */
package com.nd.sdp.courseware.exercisemaster.inf;

import com.nd.sdp.courseware.exercisemaster.model.Answer;

import org.json.JSONObject;

/**
 * webview 监听
 */
public interface IExerciseMasterListener {
    void onGetAnswerResult(Answer answer);

    /**
     * May return null; the presenter then builds a fallback answer from its current question.
     */
    Answer getAnswer(String qid);

    void onChangePage(String id);

    void onPageLoadedError(JSONObject pData);
}
