/*
 * Serializable answer-sheet section made of a title and the question positions it covers. The
 * index list starts null and is created lazily by the two add methods, so getQuizIndexes returns
 * null until something is added or set.
 */
package com.nd.hy.android.ele.exam.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnswerSheetInfo implements Serializable {

    /**
     * 标题
     */
    private String mTitle;
    /**
     * 题目在答题卡中的顺序 题目1等
     */
    private List<Integer> mQuizIndexes;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String pTitle) {
        mTitle = pTitle;
    }

    public List<Integer> getQuizIndexes() {
        return mQuizIndexes;
    }

    /**
     * Stores the caller's list itself, so later adds also modify that list.
     */
    public void setQuizIndexes(List<Integer> pQuizIndexes) {
        mQuizIndexes = pQuizIndexes;
    }

    public void addQuizIndexes(int pQuizIndex) {
        if (mQuizIndexes == null) {
            mQuizIndexes = new ArrayList<>();
        }
        mQuizIndexes.add(pQuizIndex);
    }

    /**
     * A null pQuizIndexes makes ArrayList.addAll throw a NullPointerException.
     */
    public void addAllQuizIndexes(List<Integer> pQuizIndexes) {
        if (mQuizIndexes == null) {
            mQuizIndexes = new ArrayList<>();
        }
        mQuizIndexes.addAll(pQuizIndexes);
    }
}
