/*
 * Holds a server error reply as a head message plus an exception message; both fields start null
 * and change only through the setters, so readers must null-check them.
 */
package com.nd.sdp.party.login.entity;

import com.nd.sdp.imapp.fix.Hack;

public class RjExceptionResponse {
    private RjResponseExceptionMsg exption;
    private RjResponseHeadMsg head;

    public RjExceptionResponse() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RjResponseExceptionMsg getExption() {
        return exption;
    }

    public RjResponseHeadMsg getHead() {
        return head;
    }

    public void setExption(RjResponseExceptionMsg exption) {
        this.exption = exption;
    }

    public void setHead(RjResponseHeadMsg head) {
        this.head = head;
    }
}
