// Stand-in for the maker's activity SDK (com.nd.sdf.activity), not served by any registry.
package com.nd.sdf.activity.module.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A content-service session handed out by the activity service (for uploading images); its
 * string form is the JSON the service sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActCSession {

    @JsonProperty("session")
    private String session;
    @JsonProperty("path")
    private String path;
    @JsonProperty("expire_at")
    private long expireAt;

    public String getSession() {
        return session;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "{\"session\":\"" + session + "\",\"path\":\"" + path + "\",\"expire_at\":" + expireAt + "}";
    }
}
