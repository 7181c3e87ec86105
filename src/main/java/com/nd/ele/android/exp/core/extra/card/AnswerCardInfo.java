/*
 * Mutable serializable group of the answer card: a title and the quiz indexes it lists. Both may
 * be null, and AnswerCardAdapter treats a null index list as an empty group.
 */
package com.nd.ele.android.exp.core.extra.card;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the answer card: its title (a part of the paper) and the indexes of its quizzes.
 */
public class AnswerCardInfo implements Serializable {
    private String mTitle;
    private List<Integer> mQuizIndexes;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public List<Integer> getQuizIndexes() {
        return mQuizIndexes;
    }

    public void setQuizIndexes(List<Integer> quizIndexes) {
        mQuizIndexes = quizIndexes;
    }
}
