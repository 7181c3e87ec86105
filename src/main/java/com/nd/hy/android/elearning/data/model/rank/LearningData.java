/*
 * Summary of one user's learning for a period, parsed by Jackson from JSON shaped like the sample
 * below. There are no setters, so the JsonProperty annotations on the private fields are what let
 * Jackson fill them.
 */
package com.nd.hy.android.elearning.data.model.rank;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

/*
{
"value_type": "month",
"value": 3857.5,
"days": 24,
"course_count_finished": 5,
"rank_position": 100
}

 */
public class LearningData implements Serializable {
    @JsonProperty("value_type")
    private String valueType;
    /**
     * A double, so a total like 3857.5 in the sample keeps its fraction.
     */
    @JsonProperty("value")
    private double value;
    @JsonProperty("days")
    private int days;
    @JsonProperty("course_count_finished")
    private int courseCountFinished;
    /**
     * Stays 0, the int default, when rank_position is absent.
     */
    @JsonProperty("rank_position")
    private int rankPosition;

    public LearningData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getValueType() {
        return valueType;
    }

    public double getValue() {
        return value;
    }

    public int getDays() {
        return days;
    }

    public int getCourseCountFinished() {
        return courseCountFinished;
    }

    public int getRankPosition() {
        return rankPosition;
    }
}
