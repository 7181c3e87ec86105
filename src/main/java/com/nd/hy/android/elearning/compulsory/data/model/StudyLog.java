/*
 * Carries one study-log entry in two forms: as Jackson parses it from the server's JSON, with
 * unknown keys ignored, and as StudyLog_Adapter caches it by reading and writing the
 * package-private fields directly. isWeekFinished and id have no JSON name; the setter and the
 * database fill them. weekTask is stored as 0 or 1.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One day of the user's study for a task: how long was studied (seconds), and whether the day's
 * task was done; a week task counts the week.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyLog implements Serializable {

    @JsonProperty("study_date")
    String studyDate;
    @JsonProperty("study_duration")
    int studyDuration;
    /**
     * This flag is kept as an int rather than a boolean and is stored unchanged in the
     * dailyTaskIsFinish column.
     */
    @JsonProperty("daily_task_is_finish")
    int dailyTaskIsFinish;
    @JsonProperty("week_task")
    boolean weekTask;

    public String getStudyDate() {
        return studyDate;
    }

    public void setStudyDate(String studyDate) {
        this.studyDate = studyDate;
    }

    public int getStudyDuration() {
        return studyDuration;
    }

    public void setStudyDuration(int studyDuration) {
        this.studyDuration = studyDuration;
    }

    public int getDailyTaskIsFinish() {
        return dailyTaskIsFinish;
    }

    public void setDailyTaskIsFinish(int dailyTaskIsFinish) {
        this.dailyTaskIsFinish = dailyTaskIsFinish;
    }

    public boolean isWeekTask() {
        return weekTask;
    }

    public void setWeekTask(boolean weekTask) {
        this.weekTask = weekTask;
    }

    // the log's task and user come with each log (the cached logs are read by them)
    @JsonProperty("task_id")
    String taskId;
    @JsonProperty("user_id")
    long userId;
    int isWeekFinished;

    public void setIsWeekFinished(int isWeekFinished) {
        this.isWeekFinished = isWeekFinished;
    }

    /** Whether the week of this log's task is finished (the server's week flag is 1). */
    public boolean isWeekTaskFinish() {
        // Any value other than exactly 1 reads as not finished, including the 0 that a fresh log
        // holds before setIsWeekFinished is called.
        return isWeekFinished == 1;
    }

    /** The row id of the cached copy in the ForceLearning database. */
    long id;
}
