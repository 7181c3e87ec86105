/*
 * Jackson model of one history page, mapping the JSON items onto UserExam records.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.ele.exam.data.model.UserExam;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a user's past sittings of an exam; count is the total over all pages.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HistoryPageResult implements Serializable {

    @JsonProperty("items")
    private List<UserExam> userExamList;

    /**
     * With a page size of 10, a count of 25 spans three pages, the last holding 5; the value is 0
     * when the field is missing.
     */
    @JsonProperty("count")
    private int count;

    public List<UserExam> getUserExamList() {
        return userExamList;
    }

    public int getCount() {
        return count;
    }
}
