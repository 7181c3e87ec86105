// Stand-in for the maker's weibo SDK (com.nd.android.weibo), not served by any registry.
package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of topics with the total number the server has.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MicroblogTopicList implements Serializable {

    @JsonProperty("items")
    private List<MicroblogTopic> items;

    @JsonProperty("count")
    private int count;

    public List<MicroblogTopic> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }
}
