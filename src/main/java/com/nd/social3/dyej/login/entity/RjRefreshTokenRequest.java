/*
 * Body of a token refresh request: a Content holding only the refresh token and a Head with the
 * calling app's id and password, each a plain bean that stays null until set.
 */
package com.nd.social3.dyej.login.entity;

/**
 * Token refresh request body, serialized to JSON.
 */
public class RjRefreshTokenRequest {
    private Content content;
    private Head head;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    /**
     * The request's content; the field names are the JSON keys.
     */
    public static class Content {
        /**
         * The field name is the key, so renaming this snake_case field changes the JSON that is
         * written.
         */
        private String refresh_token;

        public Content() {
        }

        /**
         * Stores the token as given; a null token stays null in the body.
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

    /**
     * The app id and app password sent with each request.
     */
    public static class Head {
        /**
         * Same fields as the Head of the token request, kept as a separate class.
         */
        private String fromAppid;
        private String password;

        public Head() {
        }

        public Head(String fromAppid, String password) {
            this.fromAppid = fromAppid;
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
}
