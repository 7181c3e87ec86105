/*
 * Holds a token reply as a head message plus token content; both start null until set, so calling
 * getContent() on a reply that carried no content yields null.
 */
package com.nd.sdp.party.login.entity;

import com.nd.sdp.imapp.fix.Hack;

public class RjGetTokenResponse {
    private RjTokenResponseContentMsg content;
    private RjResponseHeadMsg head;

    public RjGetTokenResponse() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RjTokenResponseContentMsg getContent() {
        return content;
    }

    public RjResponseHeadMsg getHead() {
        return head;
    }

    public void setContent(RjTokenResponseContentMsg content) {
        this.content = content;
    }

    public void setHead(RjResponseHeadMsg head) {
        this.head = head;
    }
}
