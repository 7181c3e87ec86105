/*
 * Plain bean filled from a token answer; every value, the expiry time included, is kept as a
 * string exactly as received and is null until set.
 */
package com.nd.social3.dyej.login.entity;

/**
 * Content of a token answer: the tokens, their expiry time and the signed-in user's id.
 */
public class RjTokenResponseContentMsg {
    /**
     * The accessors keep the field spelling, so the bean properties are access_token,
     * refresh_token, expires_time and userId.
     */
    private String access_token;
    private String refresh_token;
    private String expires_time;
    private String userId;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getExpires_time() {
        return expires_time;
    }

    public void setExpires_time(String expires_time) {
        this.expires_time = expires_time;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
