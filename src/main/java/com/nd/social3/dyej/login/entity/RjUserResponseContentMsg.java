/*
 * Bean for the content of a user answer, holding only the user id as a string, which is null until
 * set.
 */
package com.nd.social3.dyej.login.entity;

/**
 * Content of a user answer.
 */
public class RjUserResponseContentMsg {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
