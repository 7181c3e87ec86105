/*
 * Decides correctness and completion from one result code on the user's answer, never looking at
 * the standard answer.
 */
package com.nd.ele.android.measure.problem.qti.data.model;

import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;

@SuppressWarnings("ALL")
public class QtiCommonQuizType implements QuizType {


    @Override
    public QuizTypeKey getTypeKey() {
        return null;
    }

    @Override
    public String getTypeName() {
        return null;
    }

    @Override
    public Answer createUserAnswer(Quiz quiz) {
        return new Answer(this);
    }

    @Override
    public boolean isRight(Answer standardAnswer, Answer userAnswer) {
        // Only a result of exactly 1 is right; 0 or any other value, for example 2, counts as
        // wrong.
        return userAnswer.getResult() == 1;
    }

    @Override
    public boolean isDone(Answer userAnswer) {
        // Any nonzero result counts as done, so 2 is done but not right; 0 is the only not-done
        // value.
        return userAnswer.getResult() != 0;
    }
}
