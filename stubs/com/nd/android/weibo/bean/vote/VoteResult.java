// Stand-in for the maker's weibo SDK (com.nd.android.weibo), not served by any registry.
package com.nd.android.weibo.bean.vote;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One item a vote was cast for, as the weibo service confirms it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VoteResult implements Serializable {

    @JsonProperty("item_id")
    private String itemId;

    public String getItemId() {
        return itemId;
    }
}
