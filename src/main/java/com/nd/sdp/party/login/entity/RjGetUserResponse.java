/*
 * Holds a user-info reply as a head message plus user content; both fields start null and are
 * filled only through the setters.
 */
package com.nd.sdp.party.login.entity;

import com.nd.sdp.imapp.fix.Hack;

public class RjGetUserResponse {
    private RjUserResponseContentMsg content;
    private RjResponseHeadMsg head;

    public RjGetUserResponse() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RjUserResponseContentMsg getContent() {
        return content;
    }

    public RjResponseHeadMsg getHead() {
        return head;
    }

    public void setContent(RjUserResponseContentMsg content) {
        this.content = content;
    }

    public void setHead(RjResponseHeadMsg head) {
        this.head = head;
    }
}
