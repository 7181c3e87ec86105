/*
 * Read by Jackson from the server's fav_id field; other fields are ignored. When fav_id is absent
 * it stays 0, which means not saved.
 */
package com.nd.module_collections.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Whether a source is saved: its favorite id, zero or less when it is not.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FavoriteStatus {

    @JsonProperty("fav_id")
    private long fav_id;

    public long getFav_id() {
        return fav_id;
    }
}
