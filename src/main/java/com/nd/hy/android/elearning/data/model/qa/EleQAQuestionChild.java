/*
 * Carries a question's course name, answer count, date and text as a plain serializable bean with
 * no JSON mapping, so each field stays null or zero until its setter is called.
 */
package com.nd.hy.android.elearning.data.model.qa;

import java.io.Serializable;

public class EleQAQuestionChild implements Serializable {
    private String courseName;

    private int answerCount;

    /**
     * Stored exactly as given; nothing here parses or formats the date.
     */
    private String questionedDate;

    private String questionContent;

    public String getCourseName() {
        return courseName;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public String getQuestionedDate() {
        return questionedDate;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public void setQuestionedDate(String questionedDate) {
        this.questionedDate = questionedDate;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }
}
