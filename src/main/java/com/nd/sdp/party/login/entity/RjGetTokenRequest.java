/*
 * JSON body of the get-token call: a Content with the account and password, and a Head that
 * carries the app credentials through the logout request's head; both are plain beans with getters
 * and setters.
 */
package com.nd.sdp.party.login.entity;

/**
 * Token request body: the account and its hashed password, serialized to JSON.
 */
public class RjGetTokenRequest {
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
        private String account;
        private String password;

        /**
         * The no-argument constructor lets the object be created empty and filled through setters.
         */
        public Content() {
        }

        /**
         * The password is stored exactly as passed in; this class neither hashes nor checks it.
         */
        public Content(String account, String password) {
            this.account = account;
            this.password = password;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    /**
     * The app id and app password sent with each request, as in the logout request.
     */
    public static class Head extends RjLogoutRequest.Head {

        public Head() {
        }

        /**
         * Hands both values to the RjLogoutRequest.Head constructor; this class adds no fields of
         * its own.
         */
        public Head(String fromAppid, String password) {
            super(fromAppid, password);
        }
    }
}
