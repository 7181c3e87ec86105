/*
 * Holds a user-information reply from the sign-on service as the shared reply head plus a user
 * content message, both plain fields with getters and setters for JSON mapping.
 */
package com.nd.social3.dyej.login.entity;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 获取用户信息应答
 */
public class RjGetUserResponse {

    private RjResponseHeadMsg head;
    private RjUserResponseContentMsg content;

    public RjGetUserResponse() {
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

    public RjUserResponseContentMsg getContent() {
        return content;
    }

    public void setContent(RjUserResponseContentMsg content) {
        this.content = content;
    }
}
