/*
 * Bean holding the user id from a user answer's content.
 */
package com.nd.sdp.party.login.entity;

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
