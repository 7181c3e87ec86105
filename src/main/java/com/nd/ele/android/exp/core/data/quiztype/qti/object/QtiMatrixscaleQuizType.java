/*
 * Quiz type for matrix scale items. Its type name is null, a new user answer is an empty Answer
 * bound to this type, and isRight always returns false, so no answer ever counts as correct.
 * Completion depends only on whether the answer's trimmed content is non-empty.
 */
package com.nd.ele.android.exp.core.data.quiztype.qti.object;

import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;

/**
 * A QTI matrix scale quiz (rows rated on a scale): it has no right answer; it is done once the
 * user has rated something.
 */
public class QtiMatrixscaleQuizType implements QuizType {

    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.MATRIXSCALE;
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
        return false;
    }

    @Override
    public boolean isDone(Answer userAnswer) {
        // An answer whose getContentTrimStr is empty counts as undone, so the answer card shows it
        // as undone.
        return userAnswer.getContentTrimStr().length() > 0;
    }
}
