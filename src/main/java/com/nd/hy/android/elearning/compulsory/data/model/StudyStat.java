/*
 * Holds the study totals as plain ints. Jackson fills them, and StudyStat_Adapter reads and writes
 * them through the package-private fields. Only getters are public, so code outside the package
 * can read the totals but not change them.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The user's study totals: days studied, minutes studied and courses studied. The JSON names are a
 * guess; the user id is named as in TaskDetailInfo, since ApiManager stores the stat as sent and
 * the home screen reads it back by the signed-in user's id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyStat implements Serializable {

    @JsonProperty("userId")
    long userId;
    @JsonProperty("study_days")
    int studyDays;
    /**
     * Whole minutes as an int, stored unchanged in the totalStudyMinutes column.
     */
    @JsonProperty("total_study_minutes")
    int totalStudyMinutes;
    @JsonProperty("study_course")
    int studyCourse;

    public int getStudyDays() {
        return studyDays;
    }

    public int getTotalStudyMinutes() {
        return totalStudyMinutes;
    }

    public int getStudyCourse() {
        return studyCourse;
    }

    /** The row id of the cached copy in the ForceLearning database. */
    long id;
}
