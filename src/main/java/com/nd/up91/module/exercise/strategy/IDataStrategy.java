/*
 * Supplies an exercise's data asynchronously: each fetch or submit reports through
 * ExerciseCallback's onSuccess or onFail rather than a return value.
 */
package com.nd.up91.module.exercise.strategy;

import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;

import java.util.List;

/**
 * Where an exercise gets its paper and questions and where it hands in the result.
 */
public interface IDataStrategy {

    void getPaper(ExerciseCallback<Paper> callback);

    void getQuestionByQids(List<Integer> questionIds, ExerciseCallback<List<Question>> callback);

    void getQuestionByQid(int questionId, ExerciseCallback<Question> callback);

    void submitPaperResult(Paper paper, ExerciseCallback<Boolean> callback);

    /**
     * Takes no callback, so it reports nothing back.
     */
    void setPaperStatus(int status);
}
