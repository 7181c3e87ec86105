/*
 * Holds the error message text carried in a failed sign-in answer.
 */
package com.nd.sdp.party.login.entity;

/**
 * Error part of a sign-in server answer.
 */
public class RjResponseExceptionMsg {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
