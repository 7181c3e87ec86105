/*
 * Jackson target for the toalert response of one study task. A response without is_finish leaves
 * isFinish at 0, so a check for 1 reads such a response as not finished.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The server's reminder state of the user's current study task: isFinish is 1 once the task is
 * done.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserStudyTaskToalert implements Serializable {
    @JsonProperty("is_finish")
    private int isFinish;

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }
}
