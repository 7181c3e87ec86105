/*
 * Models the logout request body that LoginUtil.logout fills in and serializes to JSON: a head
 * with the calling app's id and password, and a content part with the stored refresh token. The
 * nested types are static, so they can be built without an outer instance.
 */
package com.nd.social3.dyej.login.entity;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 退出请求对象
 */
public class RjLogoutRequest {
    private Head head;
    private Content content;

    public RjLogoutRequest() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }


    /**
     * Its JSON keys follow the getter names, fromAppid and password, so renaming a getter changes
     * what the server receives.
     */
    public static class Head {
        private String fromAppid;
        private String password;

        public Head() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Head(String appId, String password) {
            this.fromAppid = appId;
            this.password = password;
        }

        public String getFromAppid() {
            return fromAppid;
        }

        public void setFromAppid(String fromAppid) {
            this.fromAppid = fromAppid;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }


    public static class Content {
        private String refresh_token;

        /**
         * The getter keeps the underscore, so the serialized key is refresh_token.
         */
        public String getRefresh_token() {
            return refresh_token;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }


        public Content() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Content(String refreshToken) {
            this.refresh_token = refreshToken;
        }
    }

}
