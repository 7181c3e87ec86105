/*
 * Contract for the object that holds one question and its configuration, loads the player page,
 * and relays calls between the page bridge and the host listener, including answer retrieval, page
 * changes, load errors and teardown.
 */
package com.nd.sdp.courseware.exercisemaster.inf;

import com.nd.sdp.courseware.exercisemaster.model.Answer;
import com.nd.sdp.courseware.exercisemaster.model.Config;
import com.nd.sdp.courseware.exercisemaster.model.Question;

import org.json.JSONObject;

/**
 * Exercise Master
 */
public interface IExerciseMasterPresenter {
    void loadQuestion(Question question, Config config);

    Question getQuestion();

    IExerciseMasterBridge getExerciseMasterBridge();

    Config getConfig();

    void setExerciseMasterListener(IExerciseMasterListener listener);

    /**
     * Returns an answer directly to the page, whereas getAnswer returns nothing and reports its
     * result later through onGetAnswerResult.
     */
    Answer getAnswerByH5(String qid);

    void getAnswer();

    void onGetAnswerResult(Answer answer);

    void onPageChange(String id);

    void onPageLoadedError(JSONObject pData);

    void playerDestroy();
}
