/*
 * Holds the error part of a sign-in answer in a single field, exption, which is set and read
 * through its bean setter and getter.
 */
package com.nd.social3.dyej.login.entity;

/**
 * A sign-in server answer that reports an error, read to find out whether the account is not yet
 * activated.
 */
public class RjActiveExceptionResponse {
    private RjResponseExceptionMsg exption;

    public RjResponseExceptionMsg getExption() {
        return exption;
    }

    public void setExption(RjResponseExceptionMsg exption) {
        this.exption = exption;
    }
}
