/*
 * Read-only Jackson model of one row of an exam ranking: the user's id, name and logo, the score,
 * the seconds spent and the position. Unknown keys are skipped, and missing numbers read as 0.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EleExamRankRecord implements Serializable {

    @JsonProperty("user_id")
    private String userId;

    @JsonProperty("user_name")
    private String userName;

    @JsonProperty("user_logo")
    private String userLogo;

    /**
     * A float, so a fractional score is kept as it is.
     */
    @JsonProperty("score")
    private float score;

    @JsonProperty("cost_second")
    private int costSecond;

    @JsonProperty("position")
    private int position;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public float getScore() {
        return score;
    }

    public int getCostSecond() {
        return costSecond;
    }

    public int getPosition() {
        return position;
    }
}
