/*
 * Jackson model of an exam list for a business course. It holds a total count, two flags about the
 * user, and the items of this response. Each item carries its id, title, source type, business
 * type, and its begin and end times as raw strings.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a business course's exams, with whether the user is in the course.
 */
public class BusinessCourseExam implements Serializable {

    /**
     * total comes from the server and is not checked against items, so the two can differ.
     */
    @JsonProperty("total")
    private int total;
    @JsonProperty("is_regist")
    private boolean isRegist;
    @JsonProperty("need_auto_access")
    private boolean needAutoAccess;
    /**
     * Starts as an empty list, so a response without items gives an empty list. An explicit JSON
     * null still replaces it with null.
     */
    @JsonProperty("items")
    private List<Item> items = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public boolean isRegist() {
        return isRegist;
    }

    public boolean isNeedAutoAccess() {
        return needAutoAccess;
    }

    public List<Item> getItems() {
        return items;
    }

    /** An exam of the course: 1 as source type is an exam-player exam (online or offline), else a standard exam. */
    public static class Item implements Serializable {
        @JsonProperty("exam_id")
        private String examId;
        @JsonProperty("title")
        private String title;
        @JsonProperty("exam_source_type")
        private int examSourceType;
        @JsonProperty("business_type")
        private String businessType;
        /**
         * The begin and end times stay as the server's strings, and callers must parse them
         * themselves.
         */
        @JsonProperty("begin_time")
        private String beginTime;
        @JsonProperty("end_time")
        private String endTime;

        public String getExamId() {
            return examId;
        }

        public String getTitle() {
            return title;
        }

        public int getExamSourceType() {
            return examSourceType;
        }

        public String getBusinessType() {
            return businessType;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
