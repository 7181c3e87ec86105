/*
 * Plain bean with two string fields, code and message, set and read through bean accessors; either
 * stays null when not set.
 */
package com.nd.social3.dyej.login.entity;

/**
 * Error part of a sign-in server answer: its code (such as "SSO-01013", not activated) and message.
 */
public class RjResponseExceptionMsg {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
