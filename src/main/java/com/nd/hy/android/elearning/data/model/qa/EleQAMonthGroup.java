/*
 * One month bucket of the question list: JSON key date supplies the month string that questions
 * are matched against, and count supplies the number of questions the server reports for that
 * month.
 */
package com.nd.hy.android.elearning.data.model.qa;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class EleQAMonthGroup implements Serializable {
    @JsonProperty("date")
    private String month;

    @JsonProperty("count")
    private int questionAmount;

    public String getMonth() {
        return month;
    }

    public int getQuestionAmount() {
        return questionAmount;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setQuestionAmount(int questionAmount) {
        this.questionAmount = questionAmount;
    }
}
