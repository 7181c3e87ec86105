/*
 * Jackson model of a paged exam-list response: "total" fills totalCount, and "items" holds the
 * Exam entries of this page. Unknown JSON fields are ignored at both levels, and a missing field
 * keeps its Java default, which is 0 for ints and null for strings and the list. The nested Exam
 * is Serializable too, which Java serialization of the whole list needs.
 */
package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the exam centre's exams and how many there are in all.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamList implements Serializable {

    /**
     * Counts the exams on all pages, not items.size(); for example, a total of 45 with 20 items
     * received means 25 remain on later pages.
     */
    @JsonProperty("total")
    private int totalCount;
    /**
     * Null when the response omits "items", rather than an empty list, so check it before
     * iterating.
     */
    @JsonProperty("items")
    private List<Exam> items;

    public int getTotalCount() {
        return totalCount;
    }

    public List<Exam> getItems() {
        return items;
    }

    /**
     * An exam of the exam centre: its times (ISO 8601), its status (under way, about to begin,
     * ended) and how many took it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Exam implements Serializable {

        @JsonProperty("exam_id")
        private String examId;
        @JsonProperty("title")
        private String title;
        /**
         * Kept as the raw int code from the server; this class maps no value to a meaning, and a
         * missing field reads as 0.
         */
        @JsonProperty("status")
        private int status;
        /**
         * Kept as the server's string, with no parsing done here; it is null when absent, and the
         * end time works the same way.
         */
        @JsonProperty("begin_time")
        private String beginTime;
        @JsonProperty("end_time")
        private String endTime;
        /**
         * Reads 0 both when nobody took the exam and when the field is missing.
         */
        @JsonProperty("examinee_count")
        private int examineeCount;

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

        public int getExamineeCount() {
            return examineeCount;
        }

        public void setExamineeCount(int examineeCount) {
            this.examineeCount = examineeCount;
        }
    }
}
