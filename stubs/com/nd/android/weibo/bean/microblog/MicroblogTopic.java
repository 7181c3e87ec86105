// Stand-in for the maker's weibo SDK (com.nd.android.weibo), not served by any registry.
package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A topic (hashtag) of posts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MicroblogTopic implements Serializable {

    @JsonProperty("name")
    private String name;

    public String getName() {
        return name;
    }
}
