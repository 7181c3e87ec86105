/*
 * Wraps the server's result string for posting a question and exposes it as a boolean.
 */
package com.nd.hy.android.elearning.data.model.qa;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class EleQAPostQuestionFeedback implements Serializable {
    @JsonProperty("result")
    private String isPostSucceeded;

    /**
     * True only for the exact, case-sensitive "True"; throws NullPointerException if result was
     * never set.
     */
    public boolean getIsPostSucceeded(){
        return isPostSucceeded.equals("True");
    }

    public void setIsPostSucceeded(boolean isPostSucceeded){
        if(isPostSucceeded)
            this.isPostSucceeded = "True";
        else
            this.isPostSucceeded = "False";
    }
}
