/*
 * Mutable, serializable quiz holder. Whether it is a group is derived from its sub quiz list, not
 * stored.
 */
package com.nd.hy.android.problem.core.model.quiz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A quiz of a problem: its type, whether its result is shown (which decides the response or
 * analyse display), extra values of its source (such as "EXTRA_SETTINGS"), and for a group quiz
 * its sub quizzes.
 */
public class Quiz implements Serializable {
    private boolean mShowResult;
    private QuizType mQuizType;
    /**
     * Values stored here are serialized with the quiz, hence Serializable; a key not present gives
     * null from getSerialExpand.
     */
    private final HashMap<String, Serializable> mSerialExpand = new HashMap<String, Serializable>();
    private final ArrayList<Quiz> mSubQuizzes = new ArrayList<Quiz>();
    private boolean mSingleChoice;

    public boolean isShowResult() {
        return mShowResult;
    }

    public void setShowResult(boolean showResult) {
        mShowResult = showResult;
    }

    public QuizType getQuizType() {
        return mQuizType;
    }

    public void setQuizType(QuizType quizType) {
        mQuizType = quizType;
    }

    public Serializable getSerialExpand(String key) {
        return mSerialExpand.get(key);
    }

    public void putSerialExpand(String key, Serializable value) {
        mSerialExpand.put(key, value);
    }

    /** A group quiz is one made of sub quizzes. */
    public boolean isGroup() {
        return !mSubQuizzes.isEmpty();
    }

    public List<Quiz> getSubQuizzes() {
        // Returns the live list, so adding through it also changes isGroup and the sub quiz
        // counts.
        return mSubQuizzes;
    }

    public void addSubQuiz(Quiz subQuiz) {
        mSubQuizzes.add(subQuiz);
    }

    public int getSubQuestionCount() {
        return mSubQuizzes.size();
    }

    public Quiz getSubQuestion(int index) {
        // An out-of-range index, including a negative one, returns null instead of throwing, e.g.
        // index 2 of two sub quizzes.
        return index >= 0 && index < mSubQuizzes.size() ? mSubQuizzes.get(index) : null;
    }

    public boolean isSingleChoice() {
        return mSingleChoice;
    }

    public void setSingleChoice(boolean singleChoice) {
        mSingleChoice = singleChoice;
    }
}
