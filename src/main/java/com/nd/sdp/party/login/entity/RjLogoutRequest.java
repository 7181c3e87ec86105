/*
 * Builds the body of a sign-out request: a Head carrying the caller's app id and password, and a
 * Content carrying the refresh token to end. LoginUtil.logout fills both through the argument
 * constructors and serialises the object with fastjson, which reads the getters, so
 * getRefresh_token, getFromAppid and getPassword decide the JSON key names.
 */
package com.nd.sdp.party.login.entity;

import com.nd.sdp.imapp.fix.Hack;

public class RjLogoutRequest {
    private Content content;
    private Head head;

    public RjLogoutRequest() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Content getContent() {
        return content;
    }

    public Head getHead() {
        return head;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public static class Content {
        private String refresh_token;

        public Content() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * LoginUtil.logout passes the token it reads from the stored login reply.
         */
        public Content(String refresh_token) {
            this.refresh_token = refresh_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }
    }

    public static class Head {
        private String fromAppid;
        private String password;

        public Head() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * LoginUtil uses this form, passing its fixed app id and password.
         */
        public Head(String fromAppid, String password) {
            this.fromAppid = fromAppid;
            this.password = password;
        }

        public String getFromAppid() {
            return fromAppid;
        }

        public String getPassword() {
            return password;
        }

        public void setFromAppid(String fromAppid) {
            this.fromAppid = fromAppid;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
