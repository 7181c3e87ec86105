/*
 * Deserializes a paged response of the user's exams: "total" fills totalCount, and "items" fills
 * the UserExam entries of this page. Both levels ignore unknown fields and keep Java defaults for
 * missing ones, so a missing int reads as 0, the same as a real 0. Only the nested entries have
 * setters; Jackson fills the outer fields through their annotations.
 */
package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's exams and how many there are in all.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyExamList implements Serializable {

    /**
     * The total across all pages; for example, a total of 12 after receiving 10 and then 2 items
     * means nothing remains.
     */
    @JsonProperty("total")
    private int totalCount;
    /**
     * Null when the field is absent, not an empty list.
     */
    @JsonProperty("items")
    private List<UserExam> items;

    public int getTotalCount() {
        return totalCount;
    }

    public List<UserExam> getItems() {
        return items;
    }

    /**
     * An exam of the user: its times (ISO 8601), its status and the user's last and best attempts
     * (status codes of the exam service), chances used, best score and its length in seconds.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserExam implements Serializable {

        @JsonProperty("exam_id")
        private String examId;
        @JsonProperty("title")
        private String title;
        @JsonProperty("status")
        private int status;
        @JsonProperty("begin_time")
        private String beginTime;
        @JsonProperty("end_time")
        private String endTime;
        /**
         * A raw code from the exam service, 0 when absent; this class does not interpret it.
         */
        @JsonProperty("last_status")
        private int lastStatus;
        /**
         * examChance and examTimes come from separate JSON fields, and this class relates them by
         * no rule; any remaining-attempt figure must be computed outside.
         */
        @JsonProperty("exam_chance")
        private int examChance;
        @JsonProperty("exam_times")
        private int examTimes;
        @JsonProperty("best_status")
        private int bestStatus;
        /**
         * A separate code from bestStatus; neither is derived from the other here.
         */
        @JsonProperty("best_pass_status")
        private int bestPassStatus;
        /**
         * Held as a double, so scores such as 87.5 survive; 0.0 means either a zero score or a
         * missing field.
         */
        @JsonProperty("best_scores")
        private double bestScores;
        /**
         * Seconds as an int; for example, 1500 means 25 minutes.
         */
        @JsonProperty("duration")
        private int duration;

        /**
         * Unlike the outer class, the entries expose setters, so their values can also be set
         * outside deserialization.
         */
        public String getExamId() {
            return examId;
        }

        public void setExamId(String examId) {
            this.examId = examId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getLastStatus() {
            return lastStatus;
        }

        public void setLastStatus(int lastStatus) {
            this.lastStatus = lastStatus;
        }

        public int getExamChance() {
            return examChance;
        }

        public void setExamChance(int examChance) {
            this.examChance = examChance;
        }

        public int getExamTimes() {
            return examTimes;
        }

        public void setExamTimes(int examTimes) {
            this.examTimes = examTimes;
        }

        public int getBestStatus() {
            return bestStatus;
        }

        public void setBestStatus(int bestStatus) {
            this.bestStatus = bestStatus;
        }

        public int getBestPassStatus() {
            return bestPassStatus;
        }

        public void setBestPassStatus(int bestPassStatus) {
            this.bestPassStatus = bestPassStatus;
        }

        public double getBestScores() {
            return bestScores;
        }

        public void setBestScores(double bestScores) {
            this.bestScores = bestScores;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
