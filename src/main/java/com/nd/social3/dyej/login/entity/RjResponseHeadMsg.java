/*
 * Bean for the head of a sign-in answer, holding only the toAppid value, which is null until set.
 */
package com.nd.social3.dyej.login.entity;

/**
 * Head of a sign-in server answer; the field names are the JSON keys.
 */
public class RjResponseHeadMsg {
    private String toAppid;

    public String getToAppid() {
        return toAppid;
    }

    public void setToAppid(String toAppid) {
        this.toAppid = toAppid;
    }
}
