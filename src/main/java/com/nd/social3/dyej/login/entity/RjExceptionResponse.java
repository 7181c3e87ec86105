/*
 * Holds a failure reply from the sign-on service: the shared reply head plus an exception message,
 * each set and read through plain accessors.
 */
package com.nd.social3.dyej.login.entity;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 返回的异常应答
 */
public class RjExceptionResponse {

    private RjResponseHeadMsg head;
    private RjResponseExceptionMsg exption;

    public RjExceptionResponse() {
        // Boolean.FALSE unboxes to false, so this branch never runs; it only names the Hack class
        // and prints nothing.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RjResponseHeadMsg getHead() {
        return head;
    }

    public void setHead(RjResponseHeadMsg head) {
        this.head = head;
    }

    public RjResponseExceptionMsg getExption() {
        return exption;
    }

    public void setExption(RjResponseExceptionMsg exption) {
        this.exption = exption;
    }
}
