/*
 * Jackson model of a page of course learners. items is null when the response has none, and each
 * learner's display name falls back to the user id.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of a business course's learners.
 */
public class CourseUserList {

    @JsonProperty("total")
    private int total;
    @JsonProperty("items")
    private List<CourseUser> items;

    public List<CourseUser> getItems() {
        return items;
    }

    public static class CourseUser {
        @JsonProperty("user_id")
        private String userId;
        @JsonProperty("user_name")
        private String userName;

        public String getUserName() {
            // For example, a null name with id u1 gives u1, and if both are null the result is
            // null.
            return userName != null ? userName : userId;
        }
    }
}
