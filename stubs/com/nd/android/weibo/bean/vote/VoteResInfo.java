// Stand-in for the maker's weibo SDK (com.nd.android.weibo), not served by any registry.
package com.nd.android.weibo.bean.vote;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A vote as the weibo service returns it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VoteResInfo implements Serializable {

    @JsonProperty("id")
    private String id;

    public String getId() {
        return id;
    }
}
