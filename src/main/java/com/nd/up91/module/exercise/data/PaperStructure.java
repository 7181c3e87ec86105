/*
 * Holds one section of a paper as plain Serializable fields that callers fill and read through
 * getters and setters.
 */
package com.nd.up91.module.exercise.data;

import java.io.Serializable;
import java.util.List;

/**
 * A part of a paper: its title, summary and the ids of its questions.
 */
public class PaperStructure implements Serializable {

    private String mTitle;
    private String mSummary;
    private List<Integer> mQuestionIds;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    public List<Integer> getQuestionIds() {
        return mQuestionIds;
    }

    public void setQuestionIds(List<Integer> questionIds) {
        // Keeps the given list itself, so later changes to that list show here; null is stored as
        // is.
        mQuestionIds = questionIds;
    }
}
