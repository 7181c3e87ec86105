/*
 * Strategy for one kind of quiz, serializable so a quiz can keep its type. createUserAnswer gives
 * the user's answer for a quiz. isRight compares that answer with the standard one, and isDone
 * checks it on its own.
 */
package com.nd.hy.android.problem.core.model.quiz;

import com.nd.hy.android.problem.core.model.answer.Answer;

import java.io.Serializable;

/**
 * A kind of quiz: makes the user's answer for a quiz and judges it.
 */
public interface QuizType extends Serializable {
    QuizTypeKey getTypeKey();

    String getTypeName();

    Answer createUserAnswer(Quiz quiz);

    boolean isRight(Answer standardAnswer, Answer userAnswer);

    boolean isDone(Answer userAnswer);
}
