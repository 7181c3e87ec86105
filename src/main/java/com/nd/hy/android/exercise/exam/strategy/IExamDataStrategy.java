/*
 * Declares the data side of an exam. Info, server time, the paper and its questions are fetched
 * asynchronously, each through an ExerciseCallback typed to its result, and a paper's result is
 * handed in the same way. Saved answers for a paper id are the one read that returns directly.
 */
package com.nd.hy.android.exercise.exam.strategy;

import android.os.Bundle;

import com.nd.hy.android.exercise.exam.data.ExamPaper;
import com.nd.hy.android.exercise.exam.data.OnlineExamInfo;
import com.nd.hy.android.exercise.exam.data.ServerTime;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;

import java.util.List;

/**
 * Where an exam gets its information, paper, questions and saved answers, and where it hands in.
 */
public interface IExamDataStrategy {

    void getExaminfo(Bundle bundle, ExerciseCallback<OnlineExamInfo> callback);

    void getServiceTime(Bundle bundle, ExerciseCallback<ServerTime> callback);

    void getPaper(ExerciseCallback<ExamPaper> callback);

    /**
     * Batch form of getQuestionByQid: the ids go in as one list and the questions come back as one
     * list in a single callback.
     */
    void getQuestionByQids(List<Integer> questionIds, ExerciseCallback<List<Question>> callback);

    void getQuestionByQid(int questionId, ExerciseCallback<Question> callback);

    void submitPaperResult(Paper paper, ExerciseCallback<Boolean> callback);

    void setPaperStatus(int status);

    <T> void finishExam(ExerciseCallback<T> callback);

    /**
     * Returns its answers directly instead of through a callback, so the caller waits for the
     * result on its own thread.
     */
    List<UserAnswer> getExamAnswerFromDb(String paperId);
}
